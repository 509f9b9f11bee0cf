/*
 * Lazily creates one process-wide wrapper around a TextToSpeech engine for speaking short text.
 * The constructor starts asynchronous engine setup; onInit then sets US English, pitch 1.5 and
 * rate 1.0, registers this object as both progress and completion listener, and clears isSuccess
 * when the language is missing or unsupported. playText queues text only while isSuccess holds and
 * on API 21 or later, stopSpeak halts playback, and onDone logs and shuts the engine down after a
 * finished utterance.
 */
package com.mivibex.common;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.Locale;

public class TTSUtil extends UtteranceProgressListener implements
                    TextToSpeech.OnUtteranceCompletedListener{

		private static TTSUtil singleton;
		private Context mContext;
		/**
		 * Starts true and is only cleared in onInit on a language failure; an init status other
		 * than SUCCESS leaves it true.
		 */
		private boolean isSuccess = true;
		private TextToSpeech textToSpeech;

		private final String TAG = "TTSUtil";


	    /**
	     * 单例
	     */
	    public static TTSUtil getInstance(Context context) {
	        if (singleton == null) {
	            synchronized (TTSUtil.class) {
	                // The second check inside the lock keeps threads that raced past the first
	                // check from building a second instance; the context of any later call is
	                // ignored.
	                if (singleton == null) {
	                    singleton = new TTSUtil(context);
	                }
	            }
	        }
	        return singleton;
	    }
	    
	    private TTSUtil(Context context){
	    	
	    	// Holding the application context means the singleton never keeps an activity alive.
	    	mContext = context.getApplicationContext();

	    	textToSpeech = new TextToSpeech(mContext,new TextToSpeech.OnInitListener() {

				@Override
				public void onInit(int status) {
					if(status == TextToSpeech.SUCCESS){
							
						int result = textToSpeech.setLanguage(Locale.US);
						textToSpeech.setPitch(1.5f);
						textToSpeech.setSpeechRate(1.0f);
						textToSpeech.setOnUtteranceProgressListener(TTSUtil.this);
						textToSpeech.setOnUtteranceCompletedListener(TTSUtil.this);
						
						if (result == TextToSpeech.LANG_MISSING_DATA  
					            || result == TextToSpeech.LANG_NOT_SUPPORTED) {  
					    	isSuccess = false;
					    	
					    } 
					}

				}
			});
	    }
	    
	    /**
	     * 朗读
	     * @param mString
	     */
	    public void playText(final String mString){
	    	
	    	if(!isSuccess){
				return;
			}
	    	
	    	if (textToSpeech != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    		// QUEUE_ADD appends after anything already speaking; this four-argument speak form
	    		// exists from API 21, so older versions speak nothing.
	    		textToSpeech.speak(mString, TextToSpeech.QUEUE_ADD, null, null);
	    	}
	    }
	    
	    
	    /**
	     * 停止
	     */
	    public void stopSpeak(){
	    	
	    	if(textToSpeech!=null){
	    		textToSpeech.stop();
	    	}
	    	
	    }
	    
	    
		@Override
		public void onStart(String utteranceId) {
		}

		@Override
		public void onDone(String utteranceId){
			Log.i(TAG,  "播报完成");

			// Releases the engine when an utterance finishes; textToSpeech still points at the
			// released engine afterwards.
			textToSpeech.shutdown();
			
		}

		@Override
		public void onError(String utteranceId) {
		}

		@Override
		public void onUtteranceCompleted(String utteranceId) {
		}
	}
