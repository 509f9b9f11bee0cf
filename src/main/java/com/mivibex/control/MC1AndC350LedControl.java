/*
 * Drives indicator LEDs and an infrared night light by writing short ASCII command bytes to kernel
 * control nodes, with a second device's LED driven through DeviceManager. The photo-flash methods
 * each start a new thread and sleep between writes to make a blink, then restore an LED state. For
 * one device that state follows the current record and audio state, and for the other it is the
 * activity's current LED color. Write failures are logged and never reported to callers.
 */
package com.mivibex.control;

import android.util.Log;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.mpu.service.MPUApplication;

import java.io.FileOutputStream;

public class MC1AndC350LedControl {
    private static final String TAG = "MC1AndC350LedControl";
    //led zongkong
    private final static String LED_CPNTROL_NODE = "/sys/devices/virtual/breathlightdrv/breathlight/flash";
    private final static String INFRARED_CONTROL_NODE = "sys/kernel/infrared_ctrl/infraredctrl";
    /**
     * Each LED command is three ASCII characters written exactly as given.
     */
    public final static byte[] YELLOW_LED_ON = "011".getBytes();// 开启橙色led灯
    public final static byte[] YELLOW_LED_FLICKER = "111".getBytes();// 开启橙色led灯闪烁
    public final static byte[] YELLOW_LED_OFF = "010".getBytes();// 关闭橙色LED灯

    public final static byte[] RED_LED_ON = "021".getBytes();// 开启红色led灯
    public final static byte[] RED_LED_FLICKER = "121".getBytes();// 开启红色led灯闪烁
    public final static byte[] RED_LED_OFF = "020".getBytes();// 关闭红色led灯

    public final static byte[] GREEN_LED_ON = "001".getBytes();// 开启绿色led灯
    public final static byte[] GREEN_LED_FLICKER = "101".getBytes();// 开启绿色led灯闪烁
    public final static byte[] GREEN_LED_OFF = "000".getBytes();// 关闭绿色led灯
    /**
     * 夜视灯
     */
    public static final byte[] INFRARED_LED_ON = {'1',};
    public static final byte[] INFRARED_LED_OFF = {'0',};

    /**
     * Opens the node again for every command, so a missing node or lacking permission is only
     * logged and the LED keeps its previous state.
     */
    public static void ControlMC1LED(byte[] bytes) {
        try (FileOutputStream stream = new FileOutputStream(LED_CPNTROL_NODE)) {
            stream.write(bytes);
            stream.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Runs on its own thread so the sleeps never block the caller.
     */
    public static void ControlMC1TakePhotoLed(final MPUApplication mpu) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Recording takes precedence over audio. The active flicker is turned off (red
                    // when recording, otherwise yellow), red blinks on and off in 300 ms steps,
                    // and then the same flicker resumes, about 900 ms in all.
                    if (mpu.getPreviewEntity().isRecord() || mpu.getPreviewEntity().isAudio()) {
                        if (mpu.getPreviewEntity().isRecord()) {
                            ControlMC1LED(RED_LED_OFF);
                        } else {
                            ControlMC1LED(YELLOW_LED_OFF);
                        }
                        Thread.sleep(300);
                        ControlMC1LED(RED_LED_ON);
                        Thread.sleep(300);
                        ControlMC1LED(RED_LED_OFF);
                        Thread.sleep(300);
                        if (mpu.getPreviewEntity().isRecord()) {
                            ControlMC1LED(RED_LED_FLICKER);
                        } else {
                            ControlMC1LED(YELLOW_LED_FLICKER);
                        }
                    } else {
                        // When neither recording nor audio is active, red stays on for 500 ms and
                        // is then turned off.
                        ControlMC1LED(RED_LED_ON);
                        Thread.sleep(500);
                        ControlMC1LED(RED_LED_OFF);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Writes the on or off byte for the infrared light, opening the node for this single write.
     */
    public static void ControlMC1Infrared(boolean isInfraredOn) {
        try (FileOutputStream stream = new FileOutputStream(INFRARED_CONTROL_NODE)) {
            if (isInfraredOn) {
                stream.write(MC1AndC350LedControl.INFRARED_LED_ON);
            } else {
                stream.write(MC1AndC350LedControl.INFRARED_LED_OFF);
            }
            stream.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * On its own thread, the LED goes through two fixed color values in 300 ms steps, then after
     * about 900 ms it is set to the activity's current LED color, read at that moment.
     */
    public static void ControlC350TakePhotoLed(final MPUApplication mpu) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceManager.getInstance().setLedColor(0x000000, false);
                    Thread.sleep(300);
                    DeviceManager.getInstance().setLedColor(0xff0000, false);
                    Thread.sleep(300);
                    DeviceManager.getInstance().setLedColor(0x000000, false);
                    Thread.sleep(300);
                    DeviceManager.getInstance().setLedColor(mpu.getPreviewActivity().getLedColorRgb(), false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
