/*
 * Shows a recording timer label in HH:MM:SS. recordVisibility drives two timers: a one-shot task
 * fires after 1.5 s, starts a repeating one-second tick, and asks the handler to reset and show
 * the label. Each tick posts to the handler, which advances the digit counter in TimeInfo and
 * redraws the text. Stopping cancels all timers and tasks and hides the view, and the pre-record
 * type only shows a fixed string.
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

public class RecordView extends RelativeLayout {
	/**
	 * Message codes: 1 adds one second to the display, 2 resets it to zero and makes the view
	 * visible.
	 */
	private final int RECORD_AUGMENT_TIME = 1;
	private final int RECORD_RESET_TIME = 2;
	private TextView textView;
	/**
	 * Set when recording starts, so the handler knows which view to make visible on reset.
	 */
	private RecordView recordView;
    public static final int TYPE_PRE_RECORD = 0;
    public static final int TYPE_NORMAL_RECORD = 1;
	private TimeInfo timeInfo;
	private Timer timer;

	private TimerTask timerTask;
	private Timer timer2;
	private TimerTask timerTask2;

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.record_time, this, true);
		initView();

	}

	private void initView() {
		textView = (TextView) findViewById(R.id.record_time_txt);
		initDate();

	}

	private void initDate() {

		timeInfo = new TimeInfo();
		textView.setText(timeInfo.getTimeInfo());
		if (android.os.Build.MODEL.equals("vanzo6752_lwt_kk")
				|| Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) {
			textView.setTextSize(16);
		}
		
		if (android.os.Build.MODEL.equals("DSJ-HISZ2A1")) {
			textView.setTextSize(10);
		}

	}

	/**
	 * It is synchronized on the same lock as the delayed task, so a stop cannot interleave with
	 * that task's first scheduling of the tick timer. A repeated start while the tasks exist
	 * creates nothing new, because each object is built only when it is null.
	 */
	public synchronized void recordVisibility(boolean isRecording, int type) {

        if (type == TYPE_NORMAL_RECORD) {

            if (isRecording) {
                recordView = this;
                if (timerTask == null) {
                    timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = RECORD_AUGMENT_TIME;
                            handler.sendMessage(message);

                        }
                    };

                }
                try {
                    if (timer2 == null) {
                        timer2 = new Timer();

                    }

                    if (timerTask2 == null) {

                        timerTask2 = new TimerTask() {

                            @Override
                            public void run() {
                                synchronized (RecordView.this) {
                                    // If a stop cleared timerTask2 before this task got the lock,
                                    // the stale task quits without starting the tick timer.
                                    if (timerTask2 != this) {
                                        return;
                                    }
                                    if (timer == null) {
                                        // A daemon Timer, started with no delay and a 1000 ms
                                        // period.
                                        timer = new Timer(true);

                                        timer.schedule(timerTask, 0, 1000);

                                    }
                                    Message message = new Message();
                                    message.what = RECORD_RESET_TIME;
                                    handler.sendMessage(message);
                                }


                            }
                        };
                        // Example: a start at t = 0 s shows 00:00:00 at about t = 1.5 s, and the
                        // ticks run from then on.
                        timer2.schedule(timerTask2, 1500);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

			}else {
                if (timer2 != null) {
                    timer2.cancel();
                    timer2 = null;
                }
                if (timerTask2 != null) {
                    timerTask2.cancel();
                    timerTask2 = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
				// INVISIBLE keeps the view's layout space, while the pre-record branch uses GONE.
				this.setVisibility(View.INVISIBLE);

			}
		} else if (type == TYPE_PRE_RECORD) {
		    if (isRecording){
                this.setVisibility(View.VISIBLE);
                textView.setText(R.string.pre_record);
                if (android.os.Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) {
                    textView.setTextSize(16);
                }
            }else {
                this.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the view, so text and
	 * visibility changes from the timer threads run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORD_AUGMENT_TIME:
				if (timeInfo != null) {
					timeInfo.augmentTime();
					textView.setText(timeInfo.getTimeInfo());
				}
				break;
			case RECORD_RESET_TIME:
				timeInfo.resetTime();
				textView.setText(timeInfo.getTimeInfo());
				if (recordView != null) {
					recordView.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps one int per display digit and carries each one into the next. Example: 00:09:59 plus
	 * one second rolls secondLow 10→0, secondHigh 6→0 and minuteLow 10→0, then raises minuteHigh
	 * to give 00:10:00.
	 */
	private class TimeInfo {
		public String getTimeInfo() {
			return "" + hourHigh + hourLow + ":" + minuteHigh + minuteLow + ":"
					+ secondHigh + secondLow;
		}

		private int minuteHigh = 0;
		private int minuteLow = 0;
		private int secondHigh = 0;
		private int secondLow = 0;
		private int hourHigh = 0;
		private int hourLow = 0;

		public void augmentTime() {

			// Each early return stops the carry as soon as a digit stays below its limit.
			secondLow++;// 秒的个位加一

			if (secondLow == 10) {
				secondLow = 0;
				secondHigh++;// 秒的十位进一
			} else {
				return;
			}

			if (secondHigh == 6) {
				secondHigh = 0;
				minuteLow++;// 分的个位进一
			} else {
				return;
			}

			if (minuteLow == 10) {
				minuteLow = 0;
				minuteHigh++;// 分的十位

			} else {
				return;
			}
			if (minuteHigh == 6) {

				minuteHigh = 0;
				hourLow++;

			} else {
				return;

			}
			if (hourLow == 10) {
				hourLow = 0;
				hourHigh++;

			} else {
				return;

			}

		}

		/**
		 * Sets every digit back to zero, so the label reads 00:00:00.
		 */
		public void resetTime() {
			this.minuteHigh = 0;
			this.minuteLow = 0;
			this.secondHigh = 0;
			this.secondLow = 0;
			this.hourHigh = 0;
			this.hourLow = 0;

		}

	}

	/**
	 * TextView.setTextSize(float) treats the value as scaled pixels (sp).
	 */
	public void setTextSize(float f) {
		textView.setTextSize(f);
	}

}
