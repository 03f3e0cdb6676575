package com.ralrotec.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ChannelVideoTest extends AppTest {

	/** Starts up as a user who asked to be remembered, which goes straight to the channel list. */
	private static ChannelList channelList() throws Exception {
		startUp();
		PreferencesManager.getInstance().putBoolean(Constants.KEY_REMEMBER_ME, true);
		PreferencesManager.getInstance().putBoolean(Constants.KEY_LOGIN, true);
		return open(startUp());
	}

	private static Intent tapChannel(ChannelList list, int position) throws InterruptedException {
		ListView lv = list.findViewById(R.id.lvChannel);
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
		return nextScreen();
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void channelListShowsNamesAndLogos() throws Exception {
		ListView lv = channelList().findViewById(R.id.lvChannel);
		runUntil(() -> lv.getChildCount() == 3
				&& ((ImageView) lv.getChildAt(2).findViewById(R.id.ivRowChannel)).getDrawable() != null);
		for (int i = 0; i < 3; i++) {
			assertEquals(Constants.cms.get(i).channel_name, ((TextView) lv.getChildAt(i).findViewById(R.id.tvRowChannel)).getText());
			assertNotNull(((ImageView) lv.getChildAt(i).findViewById(R.id.ivRowChannel)).getDrawable());
		}
	}

	@Test
	public void interstitialShowsTheAdThenStartsTheVideo() throws Exception {
		Intent ad = tapChannel(channelList(), 0);
		assertEquals(Interstitial.class.getName(), resolve(ad));
		assertEquals("rtmp://localhost:1935/live/news", ad.getStringExtra(Messages.getString("Interstitial.0")));

		Interstitial interstitial = open(ad);
		WebView body = interstitial.findViewById(R.id.wvInterstitial);
		assertEquals(Constants.amsInterstitial.get(0).image_link, shadowOf(body).getLastLoadedUrl());
		touch(body, MotionEvent.ACTION_DOWN);
		Thread.sleep(400);
		touch(body, MotionEvent.ACTION_UP);
		touch(body, MotionEvent.ACTION_DOWN);
		touch(body, MotionEvent.ACTION_UP);
		Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Constants.amsInterstitial.get(0).click_link, click.getDataString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		interstitial.findViewById(R.id.ivCloseInterstitial).performClick();
		Intent video = nextScreen();
		assertEquals("com.ralrotec.tv.VIDEO_RTMP", video.getAction());
		assertTrue(interstitial.isFinishing());

		Video player = open(video);
		VideoView vv = player.findViewById(R.id.vvVideo);
		assertEquals("rtmp://localhost:1935/live/news", shadowOf(vv).getVideoURIString());
		assertEquals(View.VISIBLE, player.findViewById(R.id.pbVideo).getVisibility());
		shadowOf(vv).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, player.findViewById(R.id.pbVideo).getVisibility());
		ViewGroup layout = (ViewGroup) vv.getParent();
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.endsWith(": " + Messages.getString("Video.0"))));
	}

	@Test
	public void backOnTheAdStartsOtherStreamsOrSaysThereIsNoNetwork() throws Exception {
		ChannelList list = channelList();
		Interstitial interstitial = open(tapChannel(list, 1));
		back(interstitial);
		Intent video = nextScreen();
		assertEquals("com.ralrotec.tv.VIDEO", video.getAction());
		assertEquals(Video.class.getName(), resolve(video));

		interstitial = open(tapChannel(list, 2));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		interstitial.findViewById(R.id.ivCloseInterstitial).performClick();
		assertEquals(Messages.getString("Interstitial.5"), alertText());
	}

	@Test
	public void withoutOwnAdTheVideoStartsAndReportsItsErrors() throws Exception {
		String list = "{\"status\":\"success\",\"channel_list\":[{\"id\":7,\"channel_name\":\"Local\","
				+ "\"streaming_url\":\"http://localhost/local.mp4\"}]}";
		serve(Map.of("channel_list", list, "ad_list", "{\"status\":\"success\",\"ad_list\":[{\"id\":2,\"type\":0}]}"));
		Intent intent = tapChannel(channelList(), 0);
		assertEquals(Video.class.getName(), resolve(intent));
		Video video = open(intent);
		MediaPlayer.OnErrorListener errors = shadowOf((VideoView) video.findViewById(R.id.vvVideo)).getOnErrorListener();

		String[][] cases = {
				{"1", "-1004", Messages.getString("Video.10") + Messages.getString("Video.11") + Messages.getString("Video.3")},
				{"1", "0", Messages.getString("Video.9")},
				{"100", "-110", Messages.getString("Video.14") + Messages.getString("Video.15") + Messages.getString("Video.6")},
				{"100", "0", Messages.getString("Video.13")},
				{"-38", "-1007", Messages.getString("Video.7")}};
		for (String[] c : cases) {
			errors.onError(null, Integer.parseInt(c[0]), Integer.parseInt(c[1]));
			assertEquals(c[2], alertText());
		}
		tap(lastAlert, AlertDialog.BUTTON_POSITIVE);
		assertTrue(video.isFinishing());
	}
}
