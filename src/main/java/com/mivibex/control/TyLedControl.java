/*
 * Blinks a red LED while video records and a blue LED while audio records, each on its own thread.
 * Green breathing turns off when either channel starts and back on when either closes. A close
 * count per channel acts as a generation number, so threads from earlier starts stop.
 */
package com.mivibex.control;

import android.content.Context;

public class TyLedControl {
    private static volatile boolean flashVideo = false;
    private static volatile boolean flashAudio = false;
    private static volatile int videoCloseCount = 0;
    private static volatile int audioCloseCount = 0;

    private static void videoLed(final Context context) {
        // A thread keeps blinking only while its captured count matches the current one. After
        // start, close and start again, the first thread sees count 0 against 1 and exits, leaving
        // one blinker.
        final int closeCount = videoCloseCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One cycle is 500 ms on and 1000 ms off. The flag is checked only at the top of
                // the loop, so a close takes effect within 1.5 s and ends with the LED off.
                while (flashVideo && closeCount == videoCloseCount) {
                    WtWdPowerUtils.setRedLedOn(context);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    WtWdPowerUtils.setRedLedOff(context);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    private static void audioLed(final Context context) {
        final int closeCount = audioCloseCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flashAudio && closeCount == audioCloseCount) {
                    WtWdPowerUtils.setBlueLedOn(context);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    WtWdPowerUtils.setBlueLedOff(context);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    public static void videoLedStart(Context context){
    	flashVideo = true;
        videoLed(context);
        // Green breathing is switched off on any start and on at any close, whatever the state of
        // the other channel.
        greenLedBreathClose(context);
    }

    public static void videoLedClose(Context context){
    	// Raising the count retires a running blinker even if a later start sets flashVideo true
    	// again before that thread checks it.
    	videoCloseCount++;
    	flashVideo = false;
        greenLedBreathOpen(context);
    }

    public static void audioLedStart(Context context){
    	flashAudio = true;
        audioLed(context);
        greenLedBreathClose(context);
    }

    public static void audioLedClose(Context context){
    	audioCloseCount++;
    	flashAudio = false;
        greenLedBreathOpen(context);
    }

    public static void greenLedBreathOpen(Context context) {
        WtWdPowerUtils.setGreenLedBreathOn(context);
    }

    public static void greenLedBreathClose(Context context) {
        WtWdPowerUtils.setGreenLedBreathOff(context);
    }
}
