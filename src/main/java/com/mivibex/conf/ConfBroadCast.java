/*
 * Sends conference-state broadcasts that carry the state string in the CONF_STATE_KEY extra, and
 * registers receivers for a single action. Senders pair an action such as ACTION_CONF with one of
 * the CONF_STATE_* values, and receivers registered for the same action read that extra back. Only
 * the three-argument sendDialogBroadCast also records the sent state in the shared static
 * CURRENT_STATE.
 */
package com.mivibex.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 主要负责创建，发送消息的工作
 * @hide
 */
public class ConfBroadCast {
	
	/**
	 * Last state sent by sendDialogBroadCast(action, STATE, context). It is null until that
	 * overload runs, and the other two senders leave it untouched.
	 */
	public static String CURRENT_STATE;
	
	// 会议状态
	public static final String ACTION_CONF = "mpu_action_conf";
	public static final String CONF_STATE_KEY = "mpu_conf_key";
	public static final String CONF_STATE_ADD = "mpu_conf_add";
	public static final String CONF_STATE_START = "mpu_conf_start";
	public static final String CONF_STATE_END = "mpu_conf_end";
	public static final String CONF_STATE_DEL = "mcu_conf_del";
	public static final String CONF_STATE_START_TALK = "mpu_conf_start_talk";
	public static final String CONF_STATE_END_TALK = "mpu_conf_end_talk";
	
	public static final String CONF_INFO_CHANGE = "mpu_conf_info_change";
	
	/**
	 * Extra key for the optional string passed as _action to the four-argument sender.
	 */
	public static final String CONF_PARAM = "conf_param";
	
	public static void sendDialogBroadCast(String action, String STATE, Context context){
		Intent intent = new Intent(action);
		intent.putExtra(CONF_STATE_KEY, STATE);
		CURRENT_STATE = STATE;
		context.sendBroadcast(intent);
	}
	
	/**
	 * Same intent as the three-argument overload, but CURRENT_STATE is not updated.
	 */
	public static void sendDialogBroadCast2(String action, String STATE, Context context){
		Intent intent = new Intent(action);
		intent.putExtra(CONF_STATE_KEY, STATE);
		context.sendBroadcast(intent);
	}
	
	public static void sendDialogBroadCast(String action, String STATE, Context context, String _action){
		Intent intent = new Intent(action);
		intent.putExtra(CONF_STATE_KEY, STATE);
		intent.putExtra(CONF_PARAM, _action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Builds a filter that matches exactly one action and registers the caller's receiver on the
	 * given context.
	 */
	public static void registerBoradcastReceiver(String action, Context context, BroadcastReceiver mMessageReceiver) {
	      IntentFilter myIntentFilter = new IntentFilter();
	      myIntentFilter.addAction(action);
	      context.registerReceiver(mMessageReceiver, myIntentFilter);
	}
	
}
