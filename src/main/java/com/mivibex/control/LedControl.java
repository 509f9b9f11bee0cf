/*
 * Drives red, green and yellow LEDs through sysfs files with '1'/'0', and red and yellow also with
 * '8'/'9' to the same files (the Ex forms). Flashing runs on a background thread that loops while
 * a volatile flag is set, and camera index 1 selects the Ex forms. A stop clears the flag and
 * writes off at once. A start within the same cycle sets the flag again, so the old thread keeps
 * running next to the new one. The laser is pulsed for 2 s through a broadcast intent.
 */
package com.mivibex.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileOutputStream;

public class LedControl {
    private static final String TAG = "LedControl";
    private static final String RED_LED_DEV = "/sys/class/led/red";
    private static final String GREEN_LED_DEV = "/sys/class/led/green";
    private static final String YELLOW_LED_DEV = "/sys/class/led/yellow";
    private static final byte[] LIGHT_ON = new byte[] {'1'};
    private static final byte[] LIGHT_OFF = new byte[] {'0'};
    private static final byte[] EX_LIGHT_ON = new byte[] {'8'};
    private static final byte[] EX_LIGHT_OFF = new byte[] {'9'};

    public static void openRedLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(RED_LED_DEV);
            if (bOpen) {
                os.write(LIGHT_ON);
            } else {
                os.write(LIGHT_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void openRedExLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(RED_LED_DEV);
            if (bOpen) {
                os.write(EX_LIGHT_ON);
            } else {
                os.write(EX_LIGHT_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void openGreenLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(GREEN_LED_DEV);
            if (bOpen) {
                os.write(LIGHT_ON);
            } else {
                os.write(LIGHT_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void openYellowLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(YELLOW_LED_DEV);
            if (bOpen) {
                os.write(LIGHT_ON);
            } else {
                os.write(LIGHT_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void openYellowExLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(YELLOW_LED_DEV);
            if (bOpen) {
                os.write(EX_LIGHT_ON);
            } else {
                os.write(EX_LIGHT_OFF);
            }
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * A single 1 s pulse on its own thread, independent of the flash flags.
     */
    public static void redLedFlashOnce() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    openRedLed(true);
                    Thread.sleep(1000);
                    openRedLed(false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Read without locking by the flash thread, so a stop may only take effect after the
     * current cycle.
     */
    private static volatile boolean flashflag = false;

    /**
     * Camera index 1 uses the Ex commands: 800 ms off, then 1000 ms on. Other indexes get 1000 ms
     * on, then 800 ms off.
     */
    private static void redLedFlash(final int cameraIndex){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each cycle ends with an off write, so a cycle already under way when stop is
                // called may relight the LED briefly, but leaves it dark within about 1.8 s.
                while(flashflag){
                    try{
                        Log.i(TAG, "redLedFlash-cameraIndex--->" + cameraIndex);
                        if (cameraIndex == 1) {
                            openRedExLed(false);
                            Thread.sleep(800);
                            openRedExLed(true);
                            Thread.sleep(1000);
                            openRedExLed(false);
                        } else {
                            openRedLed(true);
                            Thread.sleep(1000);
                            openRedLed(false);
                            Thread.sleep(800);
                        }
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private static volatile boolean flashflagY = false;

    /**
     * Same cycles as redLedFlash on the yellow file, controlled by flashflagY.
     */
    private static void yellowLedFlash(final int cameraIndex){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(flashflagY){
                    try{
                        if (cameraIndex == 1) {
                            openYellowExLed(false);
                            Thread.sleep(800);
                            openYellowExLed(true);
                            Thread.sleep(1000);
                            openYellowExLed(false);
                        } else {
                            openYellowLed(true);
                            Thread.sleep(1000);
                            openYellowLed(false);
                            Thread.sleep(800);
                        }
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Each call spawns a new thread; two calls without a stop leave two threads writing the same
     * file.
     */
    public static void startRedLedFlash(int cameraIndex){
        flashflag = true;
        redLedFlash(cameraIndex);
    }

    /**
     * The index chooses the off command; pass the index that was used to start so the matching off
     * form is written.
     */
    public static void stopRedLedFlash(int cameraIndex){
        flashflag = false;
        if (cameraIndex == 1) {
            openRedExLed(false);
        } else {
            openRedLed(false);
        }
    }

    public static void startYellowLedFlash(int cameraIndex){
        flashflagY = true;
        yellowLedFlash(cameraIndex);
    }

    public static void stopYellowLedFlash(int cameraIndex){
        flashflagY = false;
        if (cameraIndex == 1) {
            openYellowExLed(false);
        } else {
            openYellowLed(false);
        }
    }

    /**
     * Laser on, a 2 s sleep, then off; the off is still sent if the sleep is interrupted, because
     * it follows the catch.
     */
    public static void laserLightGD(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setLaserLight(true, mContext);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setLaserLight(false, mContext);
            }
        }).start();
    }

    /**
     * Only broadcasts the action with the boolean extra "laserLight"; whichever receiver handles
     * that action does the switching, and no delivery is checked.
     */
    private static void setLaserLight(boolean status, Context mContext) {
        Intent intent = new Intent();
        intent.setAction("android.os.PowerManager.LASERLIGHT");
        intent.putExtra("laserLight", status);
        mContext.sendBroadcast(intent);
    }
}
