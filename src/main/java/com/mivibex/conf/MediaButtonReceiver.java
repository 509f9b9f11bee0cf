/*
 * Handles media-button broadcasts and ignores every other action. The release of a headset-hook,
 * play/pause, pause or play key asks ConfSpeakPost to post a speak request; the previous and next
 * track keys are only logged.
 */
package com.mivibex.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

public class MediaButtonReceiver extends BroadcastReceiver {  
    private static final String TAG = "MediaButtonReceiver";  
  
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction(); 
        // 按键操作  
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {  
            return;  
        }  
        // 获取KeyEvent参数  
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null)  
            return ;  
        // 抬起时才进行按键判断  
        boolean isActionUp = keyEvent.getAction() == KeyEvent.ACTION_UP;  
        // Acting only on ACTION_UP makes one press produce one request instead of one for the down
        // event and one for the up event.
        if (!isActionUp) 
        	return ;  
        // 响应的键值判断  
        int keyCode = keyEvent.getKeyCode();  
        if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK||
        		keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||
        		keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE||
        		keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {  
        	ConfSpeakPost.getConfSpeakPostInstance().postSpeak();
        }  
        if(keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {  
            Log.d(TAG, "上一曲");  
        }  
        if(keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {  
            Log.d(TAG, "下一曲");  
        }  
    }  
}
