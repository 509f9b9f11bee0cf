/*
 * Blinks two indicator LEDs, one for video and one for audio recording, by sending LED broadcasts
 * from background threads. Each start method raises a volatile flag and starts a thread that loops
 * while the flag holds. Each close method only clears the flag, and the thread stops at its next
 * check.
 */
package com.mivibex.control;

import android.content.Context;
import android.content.Intent;

public class YCLedControl {
    private static volatile boolean flashvideo = false;
    private static volatile boolean flashaudio = false;
    /**
     * Template for every broadcast; each loop copies it before adding extras, so the blink threads
     * leave the shared Intent itself untouched.
     */
    public static Intent intent = new Intent();

    private static void videoLed(final Context context) {
        new Thread(new Runnable() {
                @Override
                public void run() {
                    // One cycle is 500 ms on, then 1000 ms off. The flag is tested only here, so
                    // after videoLedClose the current cycle finishes and the LED ends on the off
                    // broadcast, up to 1.5 s later.
                    while (flashvideo) {
                        Intent ledIntent = new Intent(intent);
                        ledIntent.putExtra("LED_MODE", "led-r-rec-v");
                        ledIntent.putExtra("LED_STATE", true);
                        context.sendBroadcast(ledIntent);
                        try {
                            Thread.sleep(500);

                        }catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        ledIntent = new Intent(intent);
                        ledIntent.putExtra("LED_MODE", "led-r-rec-v");
                        ledIntent.putExtra("LED_STATE", false);
                        context.sendBroadcast(ledIntent);
                        try {
                            Thread.sleep(1000);

                        }catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }).start();
    }


    /**
     * Same cycle as videoLed, applied to the audio LED and driven by flashaudio.
     */
    private static void audioLed(final Context context) {
        new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flashaudio) {
                        Intent ledIntent = new Intent(intent);
                        ledIntent.putExtra("LED_MODE", "led-y-rec-a");
                        ledIntent.putExtra("LED_STATE", true);
                        context.sendBroadcast(ledIntent);
                        try {
                            Thread.sleep(500);

                        }catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                        ledIntent = new Intent(intent);
                        ledIntent.putExtra("LED_MODE", "led-y-rec-a");
                        ledIntent.putExtra("LED_STATE", false);
                        context.sendBroadcast(ledIntent);
                        try {
                            Thread.sleep(1000);

                        }catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }).start();
    }

    /**
     * Each call starts a new thread, so calling it twice while blinking leaves two loops running
     * until videoLedClose clears the flag.
     */
    public static void videoLedStart(Context context){
        flashvideo = true;
        videoLed(context);
    }

    public static void videoLedClose(){
        flashvideo = false;
    }

    public static void audioLedStart(Context context){
        flashaudio = true;
        audioLed(context);
    }

    public static void audioLedClose(){
        flashaudio = false;
    }
}
