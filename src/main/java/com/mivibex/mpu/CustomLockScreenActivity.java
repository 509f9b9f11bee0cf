/*
 * Full-screen lock view that stays up until a long press slides it away. With the custom-lock
 * extra set, it keeps the screen on and, on non-phone devices, drops this window's brightness to
 * 0. Back toggles between 0 and the brightness saved at start. While lit, a 15 s timer, restarted
 * by every touch or key, darkens the screen again through the handler. A touch held past 1.5 s
 * plays the slide-out animation; its end finishes the activity and may relight the preview
 * activity.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.SlidingFinishLayout;
import com.mivibex.view.VideoPreviewUI;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义锁屏窗口
 */

public class CustomLockScreenActivity extends Activity {
    private float defBrightness;
    /**
     * True only after ChangeScreenBrightness last restored the brightness; the timer task acts
     * only then.
     */
    private boolean bScreenOn = false;
    private boolean bCustomLock = false;
    private boolean bAnimation = false;
    private Timer keepScreenTimer;
    private TimerTask autoCloseScreenTimerTask;
    private MPUApplication mpu;
    private VideoPreviewActivity activity;
    private SlidingFinishLayout mLayout;
    private Animation animation;
    private RelativeLayout layout;

    /**
     * Milliseconds a touch must last before the slide-out starts.
     */
    private int delayTrigger = 1500;
    private final int CLOSE_SCREEN = -10;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_SCREEN:
                    ChangeScreenBrightness();
                    break;
            }
        }
    };
    private long ldelaySecond = 15 * 1000; //延时时间
    private long lperiod = 15 * 1000; // 轮询时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_lock_screen);
        // getExtras() must be non-null, so the activity has to be started with the
        // mpu.lockscreen.custom extra.
        bCustomLock = this.getIntent().getExtras().getBoolean("mpu.lockscreen.custom");
        mpu = (MPUApplication) getApplicationContext();

        layout = (RelativeLayout) findViewById(R.id.layout);
        if (Build.MODEL.equals("DX03")) {
            layout.setBackgroundResource(R.drawable.lockscreen02);
        } else if (Utils.isMobilePhone()) {
            layout.setBackgroundColor(getResources().getColor(R.color.black));
        }
        
        activity = mpu.getPreviewActivity();
        // Read before initView sets brightness 0, so it keeps the window's starting value for
        // ChangeScreenBrightness to restore.
        defBrightness = getScreenBrightness();

        initView();
    }

    private void initView() {
        if (bCustomLock) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //屏幕一直亮着
            if (!Utils.isMobilePhone()) {
                setScreenBrightness(0.0F);
            }
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        
        mLayout = (SlidingFinishLayout) findViewById(R.id.slidingFinishLayout);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                // Relights the preview activity only when its own getScreenStatus reports false.
                if (activity != null && !activity.getScreenStatus()) {
                    activity.ChangeScreenBrightness();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭定时器
        stopCloseScreenTimerTask();
    }

    /****
     *  开启息屏定时器，时间定为15s
     */
    public void startCloseScreenTimerTask() {
        // Restarting reuses a live Timer and only swaps the task, so each call pushes the next
        // darkening back a full 15 s.
        if (keepScreenTimer != null) {
            if (autoCloseScreenTimerTask != null) {
                autoCloseScreenTimerTask.cancel();
            }
        } else {
            // A daemon timer, so it does not keep the process alive; its task runs on the timer
            // thread.
            keepScreenTimer = new Timer(true);
        }

        autoCloseScreenTimerTask = new CloseScreenTimerTask();
        keepScreenTimer.schedule(autoCloseScreenTimerTask, ldelaySecond, lperiod);
    }

    public void stopCloseScreenTimerTask() {
        // The Timer is nulled after cancel because a cancelled Timer cannot take new tasks; the
        // next start builds a new one.
        if (keepScreenTimer != null) {
            keepScreenTimer.cancel();
            keepScreenTimer = null;
        }
        if (autoCloseScreenTimerTask != null) {
            autoCloseScreenTimerTask.cancel();
            autoCloseScreenTimerTask = null;
        }
    }

    /**
     * 设置当前屏幕亮度值，只是作用在当前的Activity
     */
    private void setScreenBrightness(float screenBrightness) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.screenBrightness = screenBrightness;
        mWindow.setAttributes(mLayoutParams);
    }

    /**
     * 获取当前屏幕亮度值
     */
    private float getScreenBrightness() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        return mLayoutParams.screenBrightness;
    }

    /**
     * Toggles brightness: a window at 0 goes back to defBrightness and counts as on, and any other
     * value goes to 0 and counts as off.
     */
    private void ChangeScreenBrightness() {
        float screenBrightness = getScreenBrightness();
        if (screenBrightness == 0.0F) {
            bScreenOn = true;
            screenBrightness = defBrightness;
        } else {
            bScreenOn = false;
            screenBrightness = 0.0F;
        }
        setScreenBrightness(screenBrightness);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the screen is dark every touch is swallowed, so the slide gesture only works when
        // the screen is lit.
        if (getScreenBrightness() == 0.0F) {
            return true;
        } else if (bCustomLock && bScreenOn) {
            startCloseScreenTimerTask();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Example: down at 0 ms, then a move event at 1600 ms exceeds 1500 and starts the
                // animation. bAnimation makes it start only once.
                if ((event.getEventTime() - event.getDownTime()) > delayTrigger && !bAnimation) {
                    mLayout.startAnimation(animation);
                    bAnimation = true;
                }
                break;
        }
        return true;
    }

    /**
     * 任何按键按下都要对息屏定时器进行延时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bCustomLock && bScreenOn) {
            startCloseScreenTimerTask();
        }
        // Back toggles brightness and returns false without calling super; every other key is
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ChangeScreenBrightness();
                if (bCustomLock && bScreenOn) {
                    startCloseScreenTimerTask();
                }
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCloseScreenTimerTask();
    }

    private class CloseScreenTimerTask extends TimerTask {
        @Override
        public void run() {
            if (bScreenOn) {
                // The task runs on the timer thread, so the brightness change is posted to the
                // handler, which runs it on the thread that created it.
                Message message = new Message();
                message.what = CLOSE_SCREEN;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the preview UI's volume-up counter and long-press flag whenever this screen
        // closes.
        VideoPreviewUI.getInstance(activity).setiTimePressVolumeUp(0);
        VideoPreviewUI.getInstance(activity).setbLongPressVolumeUp(false);
    }

}
