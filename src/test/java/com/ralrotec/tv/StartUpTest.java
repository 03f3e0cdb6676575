package com.ralrotec.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartUpTest extends AppTest {

	@Test
	public void startUpLoadsListsAndOpensLogin() throws Exception {
		Splash splash = launch();
		assertEquals(Login.class.getName(), resolve(nextScreen()));
		assertEquals(R.drawable.s_8, shadowOf(splash.findViewById(R.id.rlSplash).getBackground()).getCreatedFromResId());
		assertEquals(3, Constants.cms.size());
		assertEquals("News 24", Constants.cms.get(0).channel_name);
		assertEquals(1, Constants.amsInterstitial.size());
		assertEquals(1, Constants.amsInterstitial.get(0).type);
		assertEquals(1, Constants.amsBanner.size());
		assertEquals(0, Constants.amsBanner.get(0).type);
	}

	@Test
	public void settingsThatTurnLoginOffOpenTheChannelList() throws Exception {
		serve(Map.of("setting", "{\"status\":\"success\",\"settings\":[{\"id\":5,\"name\":\"login\",\"enable\":0}]}",
				"channel_list", "{\"status\":\"success\",\"channel_list\":[]}",
				"ad_list", "{\"status\":\"success\",\"ad_list\":[{\"id\":9,\"type\":2}]}"));
		assertEquals(ChannelList.class.getName(), resolve(startUp()));
		assertEquals(0, Constants.amsInterstitial.size() + Constants.amsBanner.size());
	}

	@Test
	public void errorRepliesShowTheirAlerts() throws Exception {
		String list = "{\"status\":\"success\",\"channel_list\":[]}";
		serve(Map.of("setting", "{\"settings\":[]}"));
		launch();
		assertEquals(Constants.INVALID_SERVER_RESPONSE, alertText());

		// A failed setting goes on; the channel list's failure shows the server's message.
		serve(Map.of("setting", "{\"status\":\"failed\"}",
				"channel_list", "{\"status\":\"failed\",\"message\":\"Down for maintenance\"}"));
		launch();
		assertEquals("Down for maintenance", alertText());

		// A settings network error goes on; a failed ad list without a message shows the fail text.
		serve(Map.of("channel_list", list, "ad_list", "{\"status\":\"failed\"}"));
		launch();
		assertEquals(Constants.MESSAGE_RESPONSE_FAIL, alertText());

		serve(Map.of("setting", "{\"status\":\"failed\"}", "channel_list", list));
		launch();
		assertEquals(Constants.MESSAGE_CONNECTION_FAIL, alertText());

		// Offline, the interstitial fails to load and the splash goes on to its no-network alert.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		assertEquals(Messages.getString("Splash.17"), alertText());
	}
}
