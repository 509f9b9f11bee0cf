package com.mivibex.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.mivibex.adapter.BVCU_IM_Msg;
import com.mivibex.adapter.BVCU_IM_Msgs;
import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.baidumap.GlobalTool;
import com.mivibex.common.MPUToast;
import com.mivibex.conf.IMControl;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offers to resend a message row whose send failed. Text and locations are sent again, attachments
 * are uploaded again (the upload result then sends the message, as for a new attachment). The row
 * takes the new token and its failed state is cleared.
 */
public class ChatMsgResendDialog extends Dialog {
	private ListView listView;
	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	private ChatMsgEntity entity;
	private String deviceID;
	private MPUApplication mpu;

	public ChatMsgResendDialog(Context context, ChatMsgEntity entity, String deviceID) {
		super(context, R.style.mpu_dialog);
		this.context = context;
		this.entity = entity;
		this.deviceID = deviceID;
		mpu = (MPUApplication) context.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_msg_dialog);
		listView = (ListView) findViewById(R.id.chat_msg_dialog_listview);
		list.add(context.getString(R.string.ChatMsgResend));
		list.add(context.getString(R.string.Cancel));
		listView.setAdapter(new ChatDialogListViewAdapter(context, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == 0) {
					resend();
				}
				ChatMsgResendDialog.this.dismiss();
			}
		});
	}

	private void resend() {
		ChatMsgActivity activity = mpu.getChatMsgActivity();
		int applierID = activity != null ? activity.getSourceApplierID() : 0;
		int token;
		if (entity.getFileType() == 0) {
			token = IMControl.sendMsgs(deviceID, toMsgs(entity.getText()), applierID);
		} else if (entity.getFileType() == 3) {
			// the row keeps the Baidu pair "la,lo"; it goes out as WGS84 degrees * 10^7
			String[] ll = entity.getFilePath().split(",");
			BDLocation location = new BDLocation();
			location.setLatitude(Double.valueOf(ll[0]));
			location.setLongitude(Double.valueOf(ll[1]));
			GlobalTool.BAIDU_to_WGS84(location);
			BVCU_PUCFG_GPSData data = new BVCU_PUCFG_GPSData();
			data.iLatitude = (int) (location.getLatitude() * 10000000);
			data.iLongitude = (int) (location.getLongitude() * 10000000);
			token = IMControl.sendLocationMsg(deviceID, data, applierID);
		} else {
			token = IMControl.uploadFile(entity.getFilePath());
		}
		if (token < 0) {
			MPUToast.makeText(context, context.getString(R.string.UpFail), Toast.LENGTH_SHORT).show();
			return;
		}
		entity.setToken(token);
		entity.setState(0);
		if (activity != null) {
			activity.mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Splits a row's text the way ChatMsgActivity sends it: "#[base/fNNN.png]#" becomes an
	 * emoticon part (iType 2, "/base/fNNN"), the text around it text parts (iType 1).
	 */
	private BVCU_IM_Msgs toMsgs(String text) {
		ArrayList<BVCU_IM_Msg> parts = new ArrayList<BVCU_IM_Msg>();
		Matcher m = Pattern.compile("#\\[(base/[^\\]]*)\\.png\\]#").matcher(text);
		int last = 0;
		while (m.find()) {
			if (m.start() > last) {
				parts.add(msg(1, text.substring(last, m.start())));
			}
			parts.add(msg(2, "/" + m.group(1)));
			last = m.end();
		}
		if (last < text.length()) {
			parts.add(msg(1, text.substring(last)));
		}
		BVCU_IM_Msgs msgs = new BVCU_IM_Msgs();
		msgs.iCount = parts.size();
		msgs.im_Msg = parts.toArray(new BVCU_IM_Msg[parts.size()]);
		return msgs;
	}

	private BVCU_IM_Msg msg(int type, String text) {
		BVCU_IM_Msg msg = new BVCU_IM_Msg();
		msg.iType = type;
		msg.szTextMsg = text;
		return msg;
	}
}
