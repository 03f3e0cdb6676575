package com.ralrotec.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as Robolectric hosts it, against the backend stand-in of stubs/backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final String BASE_URL = UrlComposer.BASE_URL;
	private HttpServer ownServer;
	protected static AlertDialog lastAlert;
	/** The body of the last request that the test's own server received. */
	protected static String posted;

	@BeforeClass
	public static void startBackend() throws Exception {
		try {
			Class.forName("Backend").getMethod("start", int.class, Path.class)
					.invoke(null, URI.create(BASE_URL).getPort(), Paths.get("stubs/backend"));
		} catch (InvocationTargetException e) {
			if (!(e.getCause() instanceof BindException)) {
				throw e;
			}
		}
	}

	@After
	public void restore() {
		UrlComposer.BASE_URL = BASE_URL;
		Constants.LOGIN_ENABLED = true;
		if (ownServer != null) {
			ownServer.stop(0);
		}
	}

	/**
	 * Serves each path's body from a server of the test's own, keeps what it is sent in posted,
	 * and points the app at it.
	 */
	protected void serve(Map<String, String> bodies) throws Exception {
		if (ownServer != null) {
			ownServer.stop(0);
		}
		ownServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ownServer.createContext("/", ex -> {
			posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String body = bodies.get(ex.getRequestURI().getPath().substring(1));
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		ownServer.start();
		UrlComposer.BASE_URL = "http://localhost:" + ownServer.getAddress().getPort() + "/";
	}

	/** Runs the main looper, with its clock, until the condition holds. */
	protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Starts the launcher and returns the intent of the screen that it opens next, or null. */
	protected static Intent startUp() throws InterruptedException {
		launch();
		return nextScreen();
	}

	protected static Splash launch() {
		return Robolectric.buildActivity(Splash.class).setup().get();
	}

	protected static Intent nextScreen() throws InterruptedException {
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The activity class that the manifest resolves an intent to. */
	protected static String resolve(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return info == null ? null : info.activityInfo.name;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(resolve(intent)), intent).setup().get();
	}

	/** Waits for the next alert, keeps it in lastAlert and returns its text. */
	protected static String alertText() throws InterruptedException {
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		lastAlert = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return lastAlert == null ? null : shadowOf(lastAlert).getMessage().toString();
	}

	/** Presses the Back key on a screen. */
	protected static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Taps a dialog's button, as a person would. */
	protected static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
