/*
 * Shows a minutes and seconds timer that appears and starts counting from zero after a short
 * delay. audioVisibility(true) schedules a one-shot task 1.5 s later which starts a daemon timer
 * ticking every second and posts a reset message; the handler resets and shows the view, then
 * advances the count on each tick. audioVisibility(false) cancels both timers and tasks and hides
 * the view. The timer and task fields are shared between the caller and timer threads and are
 * guarded by this view's monitor.
 */
package com.mivibex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.Timer;
import java.util.TimerTask;

public class AudioView extends RelativeLayout{
	private final int AUDIO_AUGMENT_TIME = 1;
	private final int AUDIO_RESET_TIME = 2;
	private TextView textView;
	private TimeInfo timeInfo;
	private Timer timer;
	private Timer timer2;
	private TimerTask timerTask;
	private TimerTask timerTask2;
	/**
	 * Set only when the view is shown; the handler uses it to make the view visible on reset.
	 */
	private AudioView audioView;
	
	
	
	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.audio_time, this,true);
		initView();
	}
	private void initView() {
		textView = (TextView) findViewById(R.id.audio_time_txt);
		initDate();
	}
	private void initDate() {
		timeInfo = new TimeInfo();
		textView.setText(timeInfo.getTimeInfo());
		/*********单独设置字体大小*****************/
		if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")|| Build.MODEL.equals("T7")){
			textView.setTextSize(16);
		}
	}
	
	public synchronized void audioVisibility(boolean vb){
		if(vb){
			audioView=this;
			// Each task is created once and reused until the hide branch clears it, so a repeated
			// show call while showing schedules nothing new.
			if(timerTask == null){
				timerTask = new TimerTask(){
					@Override
					public void run(){
						Message message = new Message();
						message.what = AUDIO_AUGMENT_TIME;
						handler.sendMessage(message);
					}
				};
			}
			
			try{
				if(timer2 ==null){
					timer2 = new Timer();
				}
			
				if(timerTask2 == null){
					timerTask2 = new TimerTask(){
							@Override
								public void run(){
									try {
										synchronized (AudioView.this) {
											// The delayed task checks under the same lock that it
											// is still the current one, so a run that fires after
											// audioVisibility(false) has cleared the field returns
											// without starting the ticker.
											if(timerTask2 != this){
												return;
											}
											// The ticker is created only once, with its first tick
											// at once and then every 1000 ms.
											if(timer == null){
												timer = new Timer(true);
												timer.schedule(timerTask,0,1000);
											}
										}
										
										Message message2 = new Message();
										message2.what = AUDIO_RESET_TIME;
										handler.sendMessage(message2);
									} catch (Exception e) {
										e.printStackTrace();
									}
						}
					};
					timer2.schedule(timerTask2,1500);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else{
			// Timers and tasks are cancelled and nulled so that the next show call builds fresh
			// ones.
			if(timer2 !=null){
				timer2.cancel();
				timer2 = null;
			}
			if(timerTask2 !=null){
				timerTask2.cancel();
				timerTask2 = null;
			}
			if(timer !=null){
				timer.cancel();
				timer = null;
			}
			if(timerTask!=null){
				timerTask.cancel();
				timerTask = null;
			}
			
			this.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Created while the view is constructed, so messages are handled on the thread that built the
	 * view, where the text and visibility can be changed.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case AUDIO_AUGMENT_TIME:
				if(timeInfo != null){
					timeInfo.augmentTime();
					textView.setText(timeInfo.getTimeInfo());
				}
				break;
			case AUDIO_RESET_TIME:
				timeInfo.resetTime();
				textView.setText(timeInfo.getTimeInfo());
				
				if(audioView != null )	audioView.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Keeps the time as four separate digits; for example 09:59 plus one tick carries seconds 10
	 * to 0, tens of seconds 6 to 0 and minutes 10 to 0, giving 10:00. The tens of minutes digit
	 * has no upper bound, so after 99:59 the text grows to three minute digits.
	 */
	private class TimeInfo{
		private int minuteHigh = 0;
		private int minuteLow = 0;
		private int secondHigh = 0;
		private int secondLow = 0;
		
		public String getTimeInfo(){
			String timeString;
			// Starting with an empty string makes each digit be appended as text rather than
			// summed.
			timeString = ""+ minuteHigh + minuteLow +":" + secondHigh + secondLow;
			return timeString;
		}
		
		public void augmentTime(){
			secondLow ++;
			if(secondLow == 10){
				secondLow -=10;
				secondHigh ++;
				if(secondHigh == 6){
					secondHigh -= 6;
					minuteLow ++;
					if(minuteLow == 10){
						minuteLow -= 10;
						minuteHigh++;
					}
				}
			}
		}
		
		public void resetTime(){
			minuteHigh =0;
			minuteLow = 0;
			secondHigh = 0;
			secondLow = 0;
		}
		
	}

	public void setTextSize(float size) {
		textView.setTextSize(size);
	}

}
