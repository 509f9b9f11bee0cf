/*
 * Switches the camera between a mono color effect with infrared LEDs on and no effect with them
 * off, either automatically from the ALS reading or by a forced mode. In automatic mode a static
 * timer polls the reading on its own thread. When the reading crosses the threshold, the timer
 * posts a toggle to the handler, which changes the effect and LEDs and updates isIROpened.
 * toggleQueued keeps at most one toggle pending between posting and handling.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivibex.camera.CameraHolder;

import java.util.Timer;
import java.util.TimerTask;

public class TyIrMotor {
    public static Timer timer;
    public static volatile boolean isIROpened = false;
    private static volatile boolean toggleQueued = false;
    private static Context context;
    private static final String EFFECT_MONO = "mono";
    private static final String EFFECT_NONE = "none";

    /**
     * Handler() binds to the looper of the thread that first initializes this class, so the
     * hardware changes run there and not on the timer thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CameraHolder cameraHolder=CameraHolder.getCameraHolder();
                    if(cameraHolder!=null){
                        // The toggle follows the current effect, not the reading: none becomes
                        // mono with IR on, and anything else becomes none with IR off.
                        if(EFFECT_NONE.equals(cameraHolder.getJavaColorEffect())){
                            cameraHolder.setJavaColorEffect(EFFECT_MONO);
                            WtWdPowerUtils.setIrLedOn(context);
                            isIROpened = true;
                        }else{
                            cameraHolder.setJavaColorEffect(EFFECT_NONE);
                            WtWdPowerUtils.setIrLedOff(context);
                            isIROpened = false;
                        }
                    }
                    // Cleared even when no camera holder exists, so polling can queue another
                    // toggle.
                    toggleQueued = false;
                    break;
                case 2:
                	WtWdPowerUtils.IRCUT_OFF(context);
                    break;
                default:
                    break;
            }
        }
    };

    public static void startTimer(final Context context) {
        // A second call while the timer runs does nothing, and the context from the first call is
        // kept.
        if (timer == null) {
            timer = new Timer();
            TyIrMotor.context = context;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int als = WtWdPowerUtils.getAls(context);

                    if (toggleQueued) {
                        return;
                    }
                    // Example: a reading of 1500 with IR off posts a toggle; later readings of
                    // 1500 post nothing until one falls below 1460.
                    if (als >= 1460 && !isIROpened) {
                        toggleQueued = true;
                        handler.sendEmptyMessage(1);
                    } else if (als < 1460 && isIROpened) {
                        toggleQueued = true;
                        handler.sendEmptyMessage(1);
                    }
                }
            }, 2000, 1000);
        }
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void initInfraredstatus(int type, Context context) {
        // Types 0 and 1 both select automatic mode; any value outside 0 to 3 changes nothing.
        switch (type) {
            case 0://自动
                startTimer(context);
                break;
            case 1://自动
                startTimer(context);
                break;
            case 2://强制开启
                // The timer stops first so polling cannot switch the forced state back.
                stopTimer();
                CameraHolder.getCameraHolder().setJavaColorEffect(EFFECT_MONO);
                WtWdPowerUtils.setIrLedOn(context);
                isIROpened = true;
                break;
            case 3://强制关闭
                stopTimer();
                CameraHolder.getCameraHolder().setJavaColorEffect(EFFECT_NONE);
                WtWdPowerUtils.setIrLedOff(context);
                isIROpened = false;
                break;
        }
    }

    public static void resetInfrared(Context context) {
        stopTimer();
        // Any exception from clearing the effect is logged so that the LED switch-off below still
        // runs.
        try{
            CameraHolder.getCameraHolder().setJavaColorEffect(EFFECT_NONE);
        }catch (Exception e){
            Log.e("VideoPreviewActivity", "TyIrMotor.resetInfrared:"+e.toString());
        }
        WtWdPowerUtils.setIrLedOff(context);
        isIROpened=false;
    }

}
