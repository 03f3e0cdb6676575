/*
 * Feeds a list of channels into a list view, one row per channel showing its name and a logo
 * fetched through the shared Volley image loader. getView reuses recycled rows and caches their
 * child views in a holder stored as the row's tag, so findViewById runs only when a row is first
 * inflated. The list passed to the constructor is held by reference, so changes to it show up on
 * the next redraw.
 */
package com.ralrotec.tv;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	private ArrayList<ChannelModel>		data	 = null; 
	/**
	 * Each adapter keeps the inflater of its own caller.
	 */
	private LayoutInflater		inflater = null;
	/**
	 * Taken from the shared Volley singleton, so logo downloads and their cache are shared with
	 * other users of it.
	 */
	private ImageLoader					mImageLoader;	
	
	private class ViewHolder {
		private TextView				tv;
		private NetworkImageView				iv;
	}
	
	public ChannelAdapter(Activity caller, ArrayList<ChannelModel> data) {
		this.data = data;
		inflater = (LayoutInflater) caller
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = VolleySingleton.getInstance(caller).getImageLoader();
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the channel's own id rather than its position in the list.
		return data.get(position).id;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_channel, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tvRowChannel);
            holder.iv = (NetworkImageView) convertView.findViewById(R.id.ivRowChannel);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every call, because a recycled row still shows whatever channel it
        // held before.
        holder.iv.setImageUrl(data.get(pos).logo_url, mImageLoader);
        holder.tv.setText(data.get(pos).channel_name);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
