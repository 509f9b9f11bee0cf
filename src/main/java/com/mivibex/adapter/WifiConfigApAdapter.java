/*
 * Backs a list view of access-point strings: each row shows its string, row 0 also shows an image,
 * and every later row shows an "Apply" button instead. Tapping either control reports that row's
 * position through the one registered ApAdapterOnClickCallback; with no callback set, taps do
 * nothing. Rows are recycled through a ViewHolder stored as the view's tag, so getView sets text,
 * visibility and listeners again on every call.
 */
package com.mivibex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.ArrayList;

public class WifiConfigApAdapter extends BaseAdapter {
	
	/**
	 * Reused scratch slot: getView overwrites it on each call with the holder of the row being
	 * bound, so it carries nothing from one call to the next.
	 */
	private ViewHolder holder ;
	private  Context context ;
	/**
	 * Replaced by the constructor argument; getCount and getView then read the caller's list
	 * object directly.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private  LayoutInflater inflater;
	
	
	/*********回调-----*///////////////////
	private ApAdapterOnClickCallback apAdapterOnClickCallback ;
	
	/**
	 * Receives the adapter position of the row whose image (row 0) or button (other rows) was
	 * tapped.
	 */
	public interface ApAdapterOnClickCallback {
		public void click(int pos);
	}
	
	public WifiConfigApAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so row 3 has id 3.
		return position;
	}

	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row looks up its child views; a recycled row gets them back from
		// the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifi_config_ap_list_item,parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.wifi_config_ap_list_item_text);
			holder.button  =  (Button) convertView.findViewById(R.id.wifi_config_ap_list_item_btn);
			holder.image = (ImageView)convertView.findViewById(R.id.wifi_config_ap_list_item_image);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.textView.setText(this.list.get(position));
		
		// Listeners are set on every bind, so a recycled view reports the position it now shows
		// rather than the one it was first created for.
		if (position == 0) {
			holder.button.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (apAdapterOnClickCallback != null) {
						apAdapterOnClickCallback.click(position);
					}
				}
			});
		}else {
			holder.button.setText(context.getString(R.string.Apply));
			holder.button.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (apAdapterOnClickCallback != null) {
						apAdapterOnClickCallback.click(position);
					}
				}
			});
		}
		
		return convertView;
	}
	
	
	private    class ViewHolder{
		private   TextView textView;
		private   Button button;
		private   ImageView image ;
	}
	
	
	
	/****set tools----*//////

	public void setOnApAdapterCallback (ApAdapterOnClickCallback apAdapterOnClickCallback){
		// Listeners read this field when tapped, so setting or replacing it also affects rows
		// already on screen.
		this.apAdapterOnClickCallback = apAdapterOnClickCallback ;
	}
	
	
	
	
}
