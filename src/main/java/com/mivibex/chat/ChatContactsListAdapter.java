package com.mivibex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.mpu.R;

import java.util.ArrayList;

/**
 * Rows of a contacts page. The only type used is "group": each row is a conference and shows
 * its name.
 */
public class ChatContactsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<BVCU_Conf_BaseInfo> list;

	public ChatContactsListAdapter(Context context, ArrayList<BVCU_Conf_BaseInfo> list, String type) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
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
		TextView name;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_contacts_list_item, null);
			name = (TextView) convertView.findViewById(R.id.chat_contacts_list_item_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		BVCU_Conf_BaseInfo info = list.get(position);
		// a conference without a name shows its ID
		name.setText(info.szName == null || info.szName.equals("") ? info.szID : info.szName);
		return convertView;
	}
}
