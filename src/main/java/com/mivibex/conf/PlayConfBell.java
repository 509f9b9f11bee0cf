/*
 * Plays a short sound from a raw resource unless the application is in quiet mode. On a fixed set
 * of device models a shared static SoundPool is rebuilt on each call, and playback starts from its
 * load-complete listener. On every other model a one-shot MediaPlayer plays the sound and releases
 * itself when playback ends. The result is false only when that player cannot be created or
 * started.
 */
package com.mivibex.conf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.io.IOException;

public class PlayConfBell {
	private static final String TAG = "PlayConfBell";
 
	private static SoundPool soundPool;  
    /**
     * -99 means play() has not yet returned a stream; after that the field holds the stream ID of
     * the last play.
     */
    private static int playID = -99;  
    // 加载完成后开始播放  
    private static SoundPool.OnLoadCompleteListener onLoadCompleteListener = new SoundPool.OnLoadCompleteListener() {  
      
        // Playback waits until the load finishes, then plays at half volume on both channels with
        // priority 0, no loop and normal rate.
        @Override  
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {  
            // 播放  
            playID = soundPool.play(1, 0.5F, 0.5F, 0, 0, 1);  
        }  
    };  
    
	public static boolean playBell(Context context, int resId) {
    	MPUApplication mpu = (MPUApplication) context.getApplicationContext();
    	// Quiet mode counts as success, so the caller gets true although nothing is played.
    	if (mpu.getPreviewEntity().isQuietMode()) 
    		return true;
    	if (Build.MODEL.equals("msm8953 for arm64") || Utils.isC350()
    			|| Build.MODEL.equals("ZW05") || Build.MODEL.equals("TW8")) {
    		// 这些机型使用SoundPool播放铃声
    		if(soundPool == null){
				// A new pool (at most 10 streams, music stream type) loads the resource each time,
				// so every call triggers exactly one load callback.
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
				soundPool.setOnLoadCompleteListener(onLoadCompleteListener);
    			soundPool.load(context, resId, 1);
    		}else {
				// playID holds a stream ID from play(), not a sample ID, so the unload call
				// receives a stream ID. The old pool is released before it is replaced.
				if (playID != -99){
    				soundPool.unload(playID);
    			}
    			soundPool.release();
    			soundPool = null;
    			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
				soundPool.setOnLoadCompleteListener(onLoadCompleteListener);
    			soundPool.load(context, resId, 1);
    		}
    	} else {
    		// MediaPlayer.create returns an already prepared player, or null on failure; a null
    		// here is reported as a failure.
    		final MediaPlayer player = MediaPlayer.create(context, resId);
    		if (player == null) {
    			Log.e(TAG, "MediaPlayer.create returned null");
    			return false;
    		}
    		if(Build.MODEL.equals("len6737t_36_n") && (resId == R.raw.tianyiptt))
    			player.setVolume(0.3f, 0.3f);
    		if(Build.MODEL.equals("camera") && ((resId == R.raw.osmium)||(resId == R.raw.av_start)||(resId == R.raw.av_end)))
    			player.setVolume(0.3f, 0.3f);
    		if(Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()){
    			if(resId == R.raw.start)
    				player.setVolume(0.3f, 0.3f);
    			else if(resId == R.raw.end)
    				player.setVolume(0.1f, 0.1f);
    		}
    		// This sound is turned down to 0.1 on every model.
    		if(resId == R.raw.transmission_audio)
    			player.setVolume(0.1f, 0.1f);
    		// 播放完毕后释放player  
    		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    			@Override
    			public void onCompletion(MediaPlayer mp) {
    				player.release();
    			}
    		});
    		// Either failing step releases the player and returns false, so no failure leaves a
    		// player that is never released.
    		try {
    			// 播放前先stop  
    			if (player != null) player.stop();
    			// 重新进行到prepare状态  
    			player.prepare();
    			// 准备好后开始播放  
    			player.start();
    		} catch(IllegalStateException ise){
    			player.release();
    			Log.e(TAG, ise.getMessage());
    			return false;
    		} catch(IOException ioe){
    			player.release();
    			Log.e(TAG, ioe.getMessage());
    			return false;
    		}	
    	}
		return true;
    }
}
