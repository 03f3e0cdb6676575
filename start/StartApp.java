// The start: runs the app as its host does here. Under Robolectric it starts the activity that
// the manifest names MAIN/LAUNCHER, runs the main looper, and follows each screen that the app
// opens, printing it, until the app waits for a person. It starts the backend stand-in of
// stubs/backend when none answers on BASE_URL's port.
// Run: mvn -q test -Dtest=StartApp

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.net.BindException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		try {
			Backend.start(URI.create(com.ralrotec.tv.UrlComposer.BASE_URL).getPort(), Paths.get("stubs/backend"));
		} catch (BindException e) {
			System.out.println("Backend already answers on " + com.ralrotec.tv.UrlComposer.BASE_URL);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		AlertDialog shown = null;
		// Each screen gets ten seconds of the app's clock to open the next one.
		while (intent != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				System.out.println("Nothing in the app opens " + intent);
				return;
			}
			System.out.println("Screen: " + info.activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			Robolectric.buildActivity(screen, intent).setup();
			intent = null;
			for (int i = 0; i < 200 && intent == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog != shown) {
					shown = dialog;
					System.out.println("Alert: " + shadowOf(dialog).getMessage());
				}
			}
		}
		System.out.println("The app waits for a person.");
	}
}
