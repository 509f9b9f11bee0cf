package com.mivibex.control;

import android.content.Context;

/**
 * Low-battery light of model "camera": the yellow GPIO light flashes (800 ms on, 800 ms off) from
 * thread.start() until stopTimer. startTimer makes a new thread each time.
 */
public class TkLowPowerLedControl {
    public static Thread thread;
    private static volatile boolean flash = false;

    public static void startTimer(final Context context) {
        stopTimer();
        flash = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (flash) {
                    try {
                        InstkGpioControl.openGpio(InstkGpioControl.GPIO79);
                        InstkGpioControl.openGPIO(InstkGpioControl.instk2GPIO9, context);
                        Thread.sleep(800);
                        InstkGpioControl.closeGpio(InstkGpioControl.GPIO79);
                        InstkGpioControl.closeGPIO(InstkGpioControl.instk2GPIO9, context);
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        InstkGpioControl.closeGpio(InstkGpioControl.GPIO79);
                        InstkGpioControl.closeGPIO(InstkGpioControl.instk2GPIO9, context);
                        return;
                    }
                }
            }
        });
    }

    public static void stopTimer() {
        flash = false;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
