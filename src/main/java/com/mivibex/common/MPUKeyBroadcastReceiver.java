/*
 * Turns hardware key broadcasts from two device models into launches of VideoPreviewActivity, with
 * a "key" extra that identifies the button. Nothing happens while any running task has a base
 * activity from "com.mivibex.mpu", so launches happen only when that app has no such task. On
 * "msm8953 for arm64", the video-record down and up actions map to "0", and "com.key.broadcast"
 * keycodes 27, 139 and 141 map to "1", "2" and "3". On "h603t", the video, camera, sos and
 * flashlight hotkeys map to "3" through "6". Every launch sets the static flag to true first.
 */
package com.mivibex.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import java.util.List;

public class MPUKeyBroadcastReceiver extends BroadcastReceiver {

	private MPUApplication mpu;
	/**
	 * Only ever set to true in this class, immediately before each activity launch.
	 */
	public static boolean flag = false;
	@Override
	public void onReceive(Context context, Intent intent) {

		// Checked before the action is read, so while the app has a running task, no key broadcast
		// is handled here.
		if (isAppRunning(context,"com.mivibex.mpu")) {
			return;
		}

		mpu = (MPUApplication) context.getApplicationContext();

		// Guards the equals calls below, which would throw on a null action.
		if(intent.getAction() == null) {
			return;
		}

		if(Build.MODEL.equals("msm8953 for arm64")){
			// The down and up actions both launch with the same key "0".
			if (intent.getAction().equals("com.key.videorecord.down")){
				flag = true;
				Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
				Bundle b = new Bundle ();
				b.putString("key", "0" );
				msgIntent.putExtras(b);
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an
				// Activity.
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			}
			else if (intent.getAction().equals("com.key.videorecord.up")){
				flag = true;
				Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
				Bundle b = new Bundle ();
				b.putString("key", "0" );
				msgIntent.putExtras(b);
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			}
			else if (intent.getAction().equals("com.key.broadcast")){
				// A missing keycode extra reads as 0, and any keycode other than 27, 139 or 141
				// matches no branch and is ignored.
				int keycode = intent.getIntExtra("keycode", 0);
				if (keycode == 27){
					flag = true;
					Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
					Bundle b = new Bundle ();
					b.putString("key", "1" );
					msgIntent.putExtras(b);
					msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(msgIntent);
				}
				else if (keycode == 139){
					flag = true;
					Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
					Bundle b = new Bundle ();
					b.putString("key", "2" );
					msgIntent.putExtras(b);
					msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(msgIntent);
				}
				else if (keycode == 141){
					flag = true;
					Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
					Bundle b = new Bundle ();
					b.putString("key", "3" );
					msgIntent.putExtras(b);
					msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(msgIntent);
				}
			}
		}else if(Build.MODEL.equals("h603t")){
			// This model uses its own action names; its key "3" is the same value that keycode 141
			// sends on the other model.
			if (intent.getAction().equals("rinlink.hotkey.video.down")){
				flag = true;
				Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
				Bundle b = new Bundle ();
				b.putString("key", "3" );
				msgIntent.putExtras(b);
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			}
			else if (intent.getAction().equals("rinlink.hotkey.camera.down")){
				flag = true;
				Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
				Bundle b = new Bundle ();
				b.putString("key", "4" );
				msgIntent.putExtras(b);
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			}
			else if (intent.getAction().equals("rinlink.hotkey.sos.down")){
				flag = true;
				Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
				Bundle b = new Bundle ();
				b.putString("key", "5" );
				msgIntent.putExtras(b);
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			}
			else if (intent.getAction().equals("rinlink.hotkey.falshlight.down")){
				flag = true;
				Intent msgIntent = new Intent(context,VideoPreviewActivity.class);
				Bundle b = new Bundle ();
				b.putString("key", "6" );
				msgIntent.putExtras(b);
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			}
		}
	}
	
	/**
	 * 判断该应用是否在运行
	 * @param packageName
	 * @param ctx
	 * @return
	 */
	public static boolean isAppRunning(Context ctx ,String packageName) {
		// getRunningTasks inspects at most 100 tasks, and on newer Android versions it returns
		// only the caller's own tasks.
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo>  list = am.getRunningTasks(100);
		if (list.size() <=0) {
			return false;
		}
		for (ActivityManager.RunningTaskInfo info : list) {
			// Matches on each task's root activity package, not on the activity currently on top.
			if(info.baseActivity.getPackageName().equals(packageName))
			{
				return true;
			}
		}
		return false;
	}

}
