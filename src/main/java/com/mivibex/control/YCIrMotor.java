/*
 * Switches infrared lighting and the camera colour mode on and off from ambient light readings.
 * startTimera schedules a once-per-second TimerTask on a Timer thread. Each run reads lux from
 * LightSensorManager and, depending on Build.MODEL, posts message 1 or 2, or 3 or 4, to the static
 * handler, which does the hardware and camera work. The static context, intent, timer and task are
 * shared by all callers. stopTimera turns the infrared off, cancels and clears the timer and task
 * so a later startTimera builds fresh ones, and stops the sensor.
 */
package com.mivibex.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;

import java.util.Timer;
import java.util.TimerTask;

public class YCIrMotor {

    private static final String TAG = "YCIrMotor";
    /**
     * Both timer and task are nulled by stopTimera because a cancelled Timer cannot schedule again
     * and a TimerTask can be scheduled only once.
     */
    private static Timer timer = null;//计时器
    private static TimerTask task = null;//计时器
    private static LightSensorManager lightSensorManager = null;
    private static Context context = null;
    /**
     * Reused for every LED broadcast in handleMessage; each putExtra overwrites the previous
     * LED_MODE and LED_STATE, so every broadcast carries the values set just before it.
     */
    private static Intent intent = new Intent();
    private static MPUApplication mpu = null;//上下文

    /**
     * 红外传感器开启定时器进行红外开启控制
     */
    public static void startTimera(final Context mcontext) {
        if (timer == null) {
            timer = new Timer();
        }
        mpu = ((MPUApplication) mcontext.getApplicationContext());
        // Recorded before the task is created so that a second call while the task is already live
        // skips scheduling it again, which Timer would reject with IllegalStateException.
        boolean alreadyScheduled = task != null;
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    //每秒获取设备传感器数据
                    lightSensorManager = LightSensorManager.getInstance();
                    lightSensorManager.start(mcontext);
                    float value = lightSensorManager.getLux();
                    Log.d(TAG, "value ："+value);
                    if (Build.MODEL.equals("DX03")) {
                        // The thresholds form a dead band: below 3 lux sends 1 (infrared on),
                        // above 5 sends 2 (off), and a reading such as 4 sends nothing, so the
                        // current state holds and flicker around one value cannot toggle it every
                        // second.
                        if (value < 3.0f) {
                            handler.sendEmptyMessage(1);
                        } else if (value > 5.0f) {
                            handler.sendEmptyMessage(2);
                        }
                    }else if (Build.MODEL.equals("MC1")) {
                        if (value < 50.0f) {
                            handler.sendEmptyMessage(3);
                        } else if (value > 150.0f) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                }
            };
        }
        // Assigned before scheduling because the first run fires with zero delay and the handler
        // sends its broadcasts through this context.
        YCIrMotor.context = mcontext;
        if (timer != null && task != null && !alreadyScheduled) {
            timer.schedule(task, 0, 1000);
        }
    }


    /**
     * 关闭计时器
     */
    public static void stopTimera() {
        //MC1 关闭红外
        if (Build.MODEL.equals("MC1")) {
            // Infrared is switched off here directly rather than through the handler, before the
            // timer is cancelled.
            MC1AndC350LedControl.ControlMC1Infrared(false);
        }
        // C350 关闭红外补光和IRCUT
        if (Utils.isC350()) {
            DeviceManager.getInstance().setInfraredBrightness(0);
            DeviceManager.getInstance().setIRCutEnabled(false);
        }

        // The timer is cancelled and cleared first, then the task; both must be null for the next
        // startTimera to create and schedule new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (lightSensorManager != null) {
            lightSensorManager.stop();
        }
    }

    //定义一个消息监听器
    public static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //打开红外补光
                case 1:
                    // Turns infrared fill light on: three broadcasts in order set the infra LED
                    // on, ir-s1 off and ir-s2 on, then the camera is switched to the mono effect.
                    Log.d("open :", "打开");
                    intent.setAction("com.meig.leds");
                    intent.putExtra("LED_MODE", "infra-led");
                    intent.putExtra("LED_STATE", true);
                    context.sendBroadcast(intent);
                    intent.putExtra("LED_MODE", "ir-s1");
                    intent.putExtra("LED_STATE", false);
                    context.sendBroadcast(intent);
                    intent.putExtra("LED_MODE", "ir-s2");
                    intent.putExtra("LED_STATE", true);
                    context.sendBroadcast(intent);

                    // A failure to set the colour effect is only logged, so the LED broadcasts
                    // above still take effect.
                    try {

                        CameraHolder.getCameraHolder().setJavaColorEffect("mono");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception----->" + e.getMessage());
                    }

                    Log.d("mCameraHolder :", ""+CameraHolder.getCameraHolder());

                    break;

                //关闭红外灯
                case 2:
                    // Mirror of case 1: infra LED off, ir-s1 on, ir-s2 off, then the normal colour
                    // effect.
                    Log.d("close :", "关闭");
                    intent.setAction("com.meig.leds");
                    intent.putExtra("LED_MODE", "infra-led");
                    intent.putExtra("LED_STATE", false);
                    context.sendBroadcast(intent);
                    intent.putExtra("LED_MODE", "ir-s1");
                    intent.putExtra("LED_STATE", true);
                    context.sendBroadcast(intent);
                    intent.putExtra("LED_MODE", "ir-s2");
                    intent.putExtra("LED_STATE", false);
                    context.sendBroadcast(intent);

                    try {
                        //设置摄像头的颜色模式，none是普通模式，mono是黑白模式
                        CameraHolder.getCameraHolder().setJavaColorEffect("none");

                    } catch (Exception e) {
                        Log.e(TAG, "Exception----->" + e.getMessage());
                    }
                    break;
                // The second model's pair switches infrared through MC1AndC350LedControl instead
                // of broadcasts, with the same mono or none camera effect as cases 1 and 2.
                case 3:
                    Log.d(TAG, "打开红外");
                    MC1AndC350LedControl.ControlMC1Infrared(true);
                    try {
                        CameraHolder.getCameraHolder().setJavaColorEffect("mono");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception----->" + e.getMessage());
                    }
                    break;
                case 4:
                    Log.d(TAG, "关闭红外");
                    MC1AndC350LedControl.ControlMC1Infrared(false);
                    try {
                        CameraHolder.getCameraHolder().setJavaColorEffect("none");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception----->" + e.getMessage());
                    }
                    break;
            }
        }
    };
}
