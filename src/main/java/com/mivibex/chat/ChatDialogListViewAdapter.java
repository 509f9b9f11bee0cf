package com.mivibex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.ArrayList;

/**
 * One option string per row of a chat dialog.
 */
public class ChatDialogListViewAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
	private ArrayList<String> list;

	public ChatDialogListViewAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.chat_msg_dialog_item, list);
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_msg_dialog_item, null);
			text = (TextView) convertView.findViewById(R.id.chat_msg_dialog_item_text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(list.get(position));
		return convertView;
	}
}
