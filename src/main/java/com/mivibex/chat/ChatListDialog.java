/*
 * Shows a two-row options menu for one chat item: row 0 is Copy for CHATMSGLIST or Delete for
 * CHATLIST, row 1 is Cancel. Tapping row 0 posts a message carrying deviceId to the handler of the
 * matching activity, found through MPUApplication; every tap then dismisses the dialog. With any
 * other type only Cancel is listed.
 */
package com.mivibex.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;

public class ChatListDialog extends Dialog {
	private ListView listView;
	private ArrayList<String> list = new ArrayList<String>();
	private ChatDialogListViewAdapter mAdapter;
	private Context context;
	/**
	 * deviceId is passed unchanged as msg.obj; type selects the first row and which activity gets
	 * the message.
	 */
	private String deviceId,type;
	public static final String CHATLIST = "chatList";
	public static final String CHATMSGLIST = "chatMsgList";
	private MPUApplication mpu;

	public ChatListDialog(Context context, String deviceId,String type) {
		super(context,R.style.mpu_dialog);
		this.context = context;
		this.deviceId = deviceId;
		this.type = type;
		mpu = (MPUApplication)context.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_msg_dialog);
		listView = (ListView) findViewById(R.id.chat_msg_dialog_listview);
		if (type.equals(CHATMSGLIST))
			list.add(context.getString(R.string.ChatMsgListCopy));
		else if (type.equals(CHATLIST))
			list.add(context.getString(R.string.ChatListDelete));
		list.add(context.getString(R.string.Cancel));
		mAdapter = new ChatDialogListViewAdapter(context, list);
		listView.setAdapter(mAdapter);
		initAction();
	}

	private void initAction() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (type.equals(CHATMSGLIST)) {
					// Only position 0 sends a message, so Cancel at position 1 just dismisses; the
					// target activity must be registered with MPUApplication at that time.
					if (arg2 == 0)
						Utils.sendMessage(mpu.getChatMsgActivity().chatMsgHandler, ChatMsgActivity.CHAT_MSG_TEXT_COPY, deviceId);
				} else if (type.equals(CHATLIST)) {
					if (arg2 == 0)
						Utils.sendMessage(mpu.getChatActivity().chatHandler, ChatActivity.CHANGE_CHAT_LIST_DEL_BTN, deviceId);
				}
				ChatListDialog.this.dismiss();
			}
		});
	}
}
