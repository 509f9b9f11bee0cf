package com.mivibex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.sqlite.ChatListDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.util.ArrayList;

/**
 * Rows of the chat list: chat name, last message, date and today's unread count.
 */
public class ChatListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ChatListViewEntity> list;
	private MPUDBHelper dbHelper;

	public ChatListViewAdapter(Context context, ArrayList<ChatListViewEntity> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.dbHelper = new MPUDBHelper(context);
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
			convertView = mInflater.inflate(R.layout.chat_listview_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.chat_listview_item_name);
			holder.text = (TextView) convertView.findViewById(R.id.chat_listview_item_text);
			holder.date = (TextView) convertView.findViewById(R.id.chat_listview_item_date);
			holder.unread = (TextView) convertView.findViewById(R.id.chat_listview_item_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatListViewEntity entity = list.get(position);
		holder.name.setText(entity.getChatName());
		holder.text.setText(entity.getDetailText());
		holder.date.setText(entity.getDate());

		ChatListDBTools tools = new ChatListDBTools(dbHelper);
		int unread = tools.getUnreadCountByID(entity.getDeviceID(), Utils.getDate());
		tools.close();
		if (unread > 0) {
			holder.unread.setText(String.valueOf(unread));
			holder.unread.setVisibility(View.VISIBLE);
		} else {
			holder.unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView text;
		TextView date;
		TextView unread;
	}
}
