/*
 * Drives one LED through the sysfs brightness file of gpio47 by writing the ASCII character '1' or
 * '0'. openLed sets a steady state. videoLedStart raises a shared volatile flag and starts a
 * background thread that blinks the LED, 500 ms on and 1000 ms off, until videoLedClose clears the
 * flag.
 */
package com.mivibex.control;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;

public class ZwLedControl {
    private static final byte[] LIGHT_ON = {'1'};
    private static final byte[] LIGHT_OFF = {'0'};


    private static final String GPIO47 = "/sys/class/leds/gpio47/brightness";

    private static volatile boolean flashVideo = false;

    private static final String TAG = "ZwLedControl";


    /**
     * Opens the brightness file fresh for every write. Any failure, such as a missing node or no
     * write permission, is only logged.
     */
    private static void openGPIO47(boolean isOn) {
        try {
            FileOutputStream fos = new FileOutputStream(GPIO47);
            if (isOn) {
                fos.write(LIGHT_ON);
            } else {
                fos.write(LIGHT_OFF);
            }
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    private static void videoLed(Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked only at the top of each 1.5 s cycle, so after videoLedClose
                // the current cycle finishes, ending with the LED off, before the thread returns.
                while (flashVideo) {
                    openGPIO47(true);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    openGPIO47(false);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    public static void openLed(boolean isOn) {
        openGPIO47(isOn);
    }

    public static void videoLedStart(Context context) {
        flashVideo = true;
        videoLed(context);
    }


    public static void videoLedClose() {
        flashVideo = false;
    }


}
