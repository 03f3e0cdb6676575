package com.ralrotec.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

/**
 * Channel list, opened by the channel-list action from Login or Splash. A tap shows the own
 * interstitial ad before the video when one is set, otherwise it starts the video directly.
 */
public class ChannelList extends Activity {
	private ListView	lvChannel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list);
		
		lvChannel = (ListView) findViewById(R.id.lvChannel);
		lvChannel.setAdapter(new ChannelAdapter(this, Constants.cms));
		lvChannel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openChannel(Constants.cms.get(position).streaming_url);
			}
		});
	}
	
	private void openChannel(String url) {
		final Intent i;
		
		if (Constants.OWN_INTERSTITIAL_ENABLED && Constants.amsInterstitial != null
				&& !Constants.amsInterstitial.isEmpty()) {
			i = new Intent(this, Interstitial.class);
			i.putExtra(Messages.getString("Interstitial.0"), url);
		} else {
			i = new Intent(getPackageName() + Messages.getString("Interstitial.4"));
			i.putExtra(Messages.getString("Video.1"), url);
		}
		startActivity(i);
	}
}
