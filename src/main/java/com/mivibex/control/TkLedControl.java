package com.mivibex.control;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Record light of model "camera": the red GPIO light flashes (500 ms on in every 1000 ms) while
 * recording.
 */
public class TkLedControl {
    private static Timer timer = null;
    private static TimerTask task = null;

    public static void startTimer(final Context context) {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    InstkGpioControl.openGpio(InstkGpioControl.GPIO43);
                    InstkGpioControl.openGPIO(InstkGpioControl.instk2GPIO3, context);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    InstkGpioControl.closeGpio(InstkGpioControl.GPIO43);
                    InstkGpioControl.closeGPIO(InstkGpioControl.instk2GPIO3, context);
                }
            };
            timer.schedule(task, 0, 1000);
        }
    }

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
}
