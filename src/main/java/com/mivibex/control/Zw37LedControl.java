/*
 * Drives red and green indicator LEDs through a NotificationManager method found by reflection,
 * and a laser through a sysfs node. Green blinking for recording runs on a background thread while
 * a volatile flag holds. Red blinking runs on a Timer that fires once a second and is torn down by
 * stopTimer.
 */
package com.mivibex.control;

import android.content.Context;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class Zw37LedControl {//末端控制led
    // 红色灯
    public static final String redLed = "red";

    /**
     * ASCII digits written to the laser node: '1' means on, '0' means off.
     */
    private static final byte[] LIGHT_ON = { '1' };
    private static final byte[] LIGHT_OFF = { '0' };
    public static final String greenLed = "green";
    private static final int openLed = 1;
    private static final int closeLed = 0;
    private static volatile boolean recordFlash = false;
    private static final String LASER_LED_DEV = "/sys/devices/virtual/phone_miscdrv/phone_misc/laser";
    private static final String IRCUT_LED_DEV = "/sys/devices/virtual/phone_miscdrv/phone_misc/ircut";
    private static final String IR_LED_DEV = "/sys/devices/virtual/phone_miscdrv/phone_misc/irda";
    private static Timer timer = null;
    private static TimerTask task = null;

    public Zw37LedControl() {
    }

    private static void openLed(Context context, String color, boolean isOpen) {

        try {
            // showLedLight(String, int) is looked up on NotificationManager at each call, and the
            // int passed is 1 for on and 0 for off. If the platform lacks the method, the
            // exception is caught and printed and the LED is not changed.
            Object notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class notificationManagerCls = Class.forName("android.app.NotificationManager");
            if (notificationManager != null) {
                Method setLedColor = notificationManagerCls.getMethod("showLedLight", String.class, int.class);
                setLedColor.setAccessible(true);
                if (isOpen) {
                    setLedColor.invoke(notificationManager, color, openLed);
                } else {
                    setLedColor.invoke(notificationManager, color, closeLed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void openFlashLight(final Context context) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // 800 ms on, then 800 ms off. The flag is tested only here, so closeRecordFlash
                // takes effect after the current cycle, which ends with green off.
                while (recordFlash) {
                    try {
                        openLed(context, greenLed, true);
                        Thread.sleep(800);
                        openLed(context, greenLed, false);
                        Thread.sleep(800);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }

            }

        }).start();
    }

    public static void openRecordFlash(Context context) {

        recordFlash = true;
        openFlashLight(context);
    }

    public static void closeRecordFlash() {

        recordFlash = false;

    }

    public static void startTimer(final Context context) {
        // Returns early while a task exists, so repeated calls cannot schedule the same TimerTask
        // twice, which Timer would reject.
        if (task != null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {

                    // Each run keeps red on for 500 ms inside the Timer thread, then switches it
                    // off; with the 1000 ms period, red is on for about half of each second.
                    openLed(context, redLed, true);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    openLed(context, redLed, false);
                }
            };
        }
        if (timer != null && task != null) {

            timer.schedule(task, 0, 1000);
        }

    }

    /**
     * Both are cleared because a cancelled Timer or TimerTask cannot be scheduled again; the next
     * startTimer then builds new ones.
     */
    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public static void openLaser(boolean isOpen) {

        try {
            // Writes one digit per call and keeps no state; a missing node is only printed.
            FileOutputStream laser = new FileOutputStream(LASER_LED_DEV);

            if (isOpen) {
                laser.write(LIGHT_ON);
            } else {
                laser.write(LIGHT_OFF);
            }
            laser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
