package com.mivibex.chat.emoticon;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The emoticon grid. Each cell is a LinearLayout: the emoticon picture from the assets "base"
 * folder, then a hidden TextView holding its asset path ("base/name"), which the click handler
 * reads back.
 */
public class FaceGVAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public FaceGVAdapter(List<String> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.face_gv_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.face_gv_item_image);
			holder.tv = (TextView) convertView.findViewById(R.id.face_gv_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = "base/" + list.get(position);
		try {
			InputStream is = mContext.getAssets().open(path);
			holder.iv.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder.tv.setText(path);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}
