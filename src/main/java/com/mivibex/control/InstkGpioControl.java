/*
 * Drives indicator lights, a laser and a white light through two GPIO paths at once: the GPIO
 * helper addressed by numeric pin names, and the system "gpio" service addressed by "GPIOn" port
 * names, used only when Utils.isInstk2() is true. The laser and white-light toggles keep one
 * on/off flag per output. Red and yellow flashing run on background threads that loop while a
 * volatile enable flag is set and the stop counter they captured at start still matches. A stop
 * bumps the counter, clears the flag and drives the pins low, so a thread from before the stop
 * exits even if a new flash was started meanwhile.
 */
package com.mivibex.control;

import android.content.Context;
import android.hardware.gpio.GpioManager;
import android.hardware.gpio.GpioPort;

import com.zalvefen.m1501.GPIO;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;

public class InstkGpioControl {
	/**
	 * One helper instance shared by every static method and by all flash threads.
	 */
	private static GPIO mgpio = new GPIO();
    /**
     * Enables the red flash loop; bYGPIO does the same for the yellow loop.
     */
    private static volatile boolean bGPIO = false;
    private static volatile boolean bYGPIO = false;
    /**
     * Stop counters: each flash thread copies the current value at start and quits once a stop has
     * incremented it, which separates old threads from ones started later.
     */
    private static volatile int redStops = 0;
    private static volatile int yellowStops = 0;

    /**
     * Numeric names go to mgpio, "GPIOn" names to the system service; red uses 43 and GPIO3
     * together, yellow adds 79 and GPIO9.
     */
    public static final String GPIO43 = "43";//red
	public static final String GPIO69 = "69";
	public static final String GPIO79 = "79";//yellow
	public static final String GPIO87 = "87";
	public static final String GPIO132 = "132";
	public static final String GPIO147 = "147";
	public static final String instk2GPIO3 = "GPIO3";//red
	public static final String instk2GPIO4 = "GPIO4";
	public static final String instk2GPIO9 = "GPIO9";//yellow
	public static final String instk2GPIO64 = "GPIO64";
	public static final String instk2GPIO80 = "GPIO80";
	public static final String intsk2GPIO1 = "GPIO1";
	
	/**
	 * Remembered output states; both start false, which assumes the pins begin low.
	 */
	private static boolean bInstk2Laser = false;
	private static boolean bInstk2WhiteLight = false;
	
	/**
	 * Alternates high and low on GPIO80 per call; the flag flips even when openGPIO or closeGPIO
	 * did nothing (not Instk2, no port, or a caught exception).
	 */
	public static void switchLaser(Context mContext){
		if(!bInstk2Laser){
			openGPIO(instk2GPIO80, mContext);
		}else {
			closeGPIO(instk2GPIO80, mContext);
		}
		bInstk2Laser = !bInstk2Laser;
	}
	
	public static void switchWhiteLight(Context mContext){
		if(!bInstk2WhiteLight){
			openGPIO(intsk2GPIO1, mContext);
		}else {
			closeGPIO(intsk2GPIO1, mContext);
		}
		bInstk2WhiteLight = !bInstk2WhiteLight;
	} 

    /*********************gpio open************************/
    public static void openGpio(String type) {
        mgpio.openGPIO(type);
    }

    public static void closeGpio(String type) {
        mgpio.closeGPIO(type);
    }

    /**
     * Does nothing unless Utils.isInstk2(); otherwise maps the port name to an index and writes
     * mode 0, then direction, pull enable and pull 1, and finally data 1. A null port is skipped
     * and any exception is printed and swallowed.
     */
    public static void openGPIO(String port, Context mContext) {
        try {
            if (!Utils.isInstk2()) {
                return;
            }

            GpioManager gpioManager = (GpioManager)mContext.getSystemService("gpio");
            GpioPort gpio = gpioManager.obtainGpioPortControl(port);
            if (gpio != null) {
                int index = gpioManager.getGpioValue(port);
                gpio.set_mode(index, 0);
                gpio.set_dir(index, 1);
                gpio.set_pullen(index, 1);
                gpio.set_pull(index, 1);
                gpio.set_data(index, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only data 0 and leaves mode, direction and pull as openGPIO set them.
     */
    public static void closeGPIO(String port, Context mContext) {
        try {
            if (!Utils.isInstk2()) {
                return;
            }

            GpioManager gpioManager = (GpioManager)mContext.getSystemService("gpio");
            GpioPort gpio = gpioManager.obtainGpioPortControl(port);
            if (gpio != null) {
                int index = gpioManager.getGpioValue(port);
                gpio.set_data(index, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************gpio flash led****************************/
    private static void redGpioFlash(final Context mContext){
        // Captured once; stopRedGpio increments redStops, so this thread can tell that a stop
        // happened after it began.
        final int stops = redStops;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(bGPIO && stops == redStops){
                    try {
                        mgpio.openGPIO(GPIO43);
                        openGPIO(instk2GPIO3, mContext);
                        Thread.sleep(800);
                        // Re-checked after the on-phase: if a stop came during the 800 ms sleep,
                        // the pins are already low, so the thread skips the off-phase and exits at
                        // the loop test.
                        if (bGPIO && stops == redStops){
                            mgpio.closeGPIO(GPIO43);
                            closeGPIO(instk2GPIO3, mContext);
                            Thread.sleep(800);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Same scheme as redGpioFlash, but it drives the red and yellow pins together and has no
     * mid-cycle check, so a stop during the on-phase still runs one off-phase and one 800 ms sleep
     * before exit.
     */
    private static void yellowGpioFlash(final Context mContext){
        final int stops = yellowStops;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(bYGPIO && stops == yellowStops){
                    try {
                        mgpio.openGPIO(GPIO43);
                        openGPIO(instk2GPIO3, mContext);
                        openGPIO(instk2GPIO9, mContext);
                        mgpio.openGPIO(GPIO79);
                        Thread.sleep(800);
                        mgpio.closeGPIO(GPIO43);
                        closeGPIO(instk2GPIO3, mContext);
                        closeGPIO(instk2GPIO9, mContext);
                        mgpio.closeGPIO(GPIO79);
                        Thread.sleep(800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * A single 1 s red pulse on its own thread, independent of bGPIO and redStops.
     */
    public static void redGpioFlashOnce(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mgpio.openGPIO(GPIO43);
                    openGPIO(instk2GPIO3, mContext);
                    Thread.sleep(1000);
                    mgpio.closeGPIO(GPIO43);
                    closeGPIO(instk2GPIO3, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each call spawns a new thread; two calls without a stop leave two threads with the same
     * counter value, and only stopYellowGpio ends them.
     */
    public static void startYellowGpio(Context mContext) {
        bYGPIO = true;
        yellowGpioFlash(mContext);
    }

    public static void stopYellowGpio(Context mContext) {
        // The counter is raised before the flag is cleared; either change alone makes a running
        // loop exit at its next test.
        yellowStops++;
        bYGPIO = false;
        closeGpio(GPIO43);
        closeGPIO(instk2GPIO3, mContext);
        closeGPIO(instk2GPIO9, mContext);
        closeGpio(GPIO79);
    }

    /**
     * A non-zero getMediaDir() holds red steadily on with no thread; zero starts flashing.
     * stopRedGpio handles both cases because it drives the pins low directly.
     */
    public static void startRedGpio(Context mContext, com.mivibex.mpu.service.MPUApplication mApp) {
        if (mApp.getMediaDir() != 0) {
            mgpio.openGPIO(GPIO43);
            openGPIO(instk2GPIO3, mContext);
        } else {
            bGPIO = true;
            redGpioFlash(mContext);
        }
    }

    public static void stopRedGpio(Context mContext) {
        redStops++;
        bGPIO = false;
        closeGpio(GPIO43);
        closeGPIO(instk2GPIO3, mContext);
    }
}
