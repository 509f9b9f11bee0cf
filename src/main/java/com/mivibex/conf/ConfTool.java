/*
 * Saves the current conference's base info and participator id in the private "mpushared"
 * preferences, restores them into a caller's BVCU_Conf_BaseInfo, and resets them. ConfValueClear
 * writes the same markers that ConfValueGet uses as defaults: -1 for ints and the literal string
 * "null" for strings. A cleared store and a never-written store therefore read back alike.
 * ConfUIClear broadcasts the deletion state so listening screens can update.
 */
package com.mivibex.conf;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivibex.adapter.BVCU_Conf_BaseInfo;

/**
 * 会议工具工具类
 * @hide
*/
public class ConfTool 
{
	public static final int ZZX_KEY_DOWN = 3;
	public static final int ZZX_KEY_UP = 3;
	
	public static final int CONF_RETURN_EVENT = 5;
	
	private final static String SHARE_KEY = "mpushared";
	
	/**
	 * commit writes synchronously. Every field of _baseInfo is read, so it must be non-null.
	 */
	public static void ConfValueSave(Context _context, BVCU_Conf_BaseInfo _baseInfo, int participatorId){
		
		SharedPreferences shared = _context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		
		editor.putInt("conf_participator_id",participatorId);
		editor.putString("conf_szID", _baseInfo.szID);
		editor.putString("conf_szName", _baseInfo.szName);
		editor.putInt("conf_iMode", _baseInfo.iMode);
		editor.putInt("conf_iConfStatus", _baseInfo.iConfStatus);
		editor.putString("conf_szPassword", _baseInfo.szPassword);
		editor.commit();
	
	}
	
	public static void ConfValueClear(Context _context){
		
		SharedPreferences shared = _context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		
		editor.putInt("conf_participator_id",-1);
		editor.putString("conf_szID", "null");
		editor.putString("conf_szName", "null");
		editor.putInt("conf_iMode", -1);
		editor.putInt("conf_iConfStatus", -1);
		editor.putString("conf_szPassword", "null");
		editor.commit();
	
	}
	
	/**
	 * Fills _baseInfo in place and returns the stored participator id, which is -1 when none was
	 * saved or after a clear.
	 */
	public static int ConfValueGet(Context _context, BVCU_Conf_BaseInfo _baseInfo){
		
		SharedPreferences share = _context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
		
		_baseInfo.iConfStatus = share.getInt("conf_iConfStatus", -1);
		_baseInfo.szID = share.getString("conf_szID", "null");
		_baseInfo.szName = share.getString("conf_szName", "null");
		_baseInfo.iMode = share.getInt("conf_iMode", -1);
		_baseInfo.szPassword = share.getString("conf_szPassword", "null");
		
		int participatorId = share.getInt("conf_participator_id", -1);
		
		return participatorId;
	}
	
	/**恢复标识位，并且通知UI界面的改变
	 * @param _context
	 */
	public static void ConfUIClear(Context _context){
		// Uses the overload that also sets ConfBroadCast.CURRENT_STATE to CONF_STATE_DEL.
		ConfBroadCast.sendDialogBroadCast(ConfBroadCast.ACTION_CONF, ConfBroadCast.CONF_STATE_DEL, _context);
	}
	
}
