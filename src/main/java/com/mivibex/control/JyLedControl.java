/*
 * Switches the red, green and yellow LEDs and the IR line by writing "1" or "0" to one sysfs file
 * per device. Each call opens, writes and closes its file, and exceptions are printed. closeAllLed
 * turns off the green, IR, red and yellow outputs in that order, and each runs on its own, so one
 * failure does not stop the rest.
 */
package com.mivibex.control;

import java.io.FileOutputStream;

public class JyLedControl {
    private static final String RED_LED_DEV = "/sys/class/led/red";
    private static final String RED_LED_DEV1 = "/sys/class/led/red1";
    private static final String GREEN_LED_DEV = "/sys/class/led/green";
    private static final String YELLOW_LED_DEV = "/sys/class/led/yellow";
    private static final String IR_MOTOR_DEV = "/sys/class/led/irmotor";
    /**
     * Used as the generic on/off values for every LED, not just IR.
     */
    private static final byte[] IR_ON = "1".getBytes();
    private static final byte[] IR_OFF = "0".getBytes();
    private static final String LASER_FILE = "/sys/class/leds/laser-light/brightness";
    private static final String SUB_LASER_FILE = "/sys/class/led/sublaser";

    public static void openIr(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(IR_MOTOR_DEV);
            if (bOpen) {
                os.write(IR_ON);
            } else {
                os.write(IR_OFF);
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRedLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(RED_LED_DEV);
            if (bOpen) {
                os.write(IR_ON);
            } else {
                os.write(IR_OFF);
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openGreenLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(GREEN_LED_DEV);
            if (bOpen) {
                os.write(IR_ON);
            } else {
                os.write(IR_OFF);
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openYelloLed(boolean bOpen) {
        try {
            FileOutputStream os = new FileOutputStream(YELLOW_LED_DEV);
            if (bOpen) {
                os.write(IR_ON);
            } else {
                os.write(IR_OFF);
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call catches its own exception, so all four writes are always attempted.
     */
    public static void closeAllLed() {
        openGreenLed(false);
        openIr(false);
        openRedLed(false);
        openYelloLed(false);
    }

}
