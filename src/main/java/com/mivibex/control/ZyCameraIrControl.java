/*
 * Switches camera infrared hardware through three sysfs nodes: an IR light, an IR-cut filter and a
 * laser, each written with '1' or '0'. Static flags remember the last state written. openIr
 * therefore writes only when asked to change state, and it moves the IR-cut filter together with
 * the IR light. openLaser flips the laser on every call.
 */
package com.mivibex.control;

import java.io.FileOutputStream;
import java.io.FileWriter;

public class ZyCameraIrControl {
    private static final char[] LIGHT_ON = {'1'};
    private static final char[] LIGHT_OFF = {'0'};
    private static final byte[] IR_CUT_ON = {'1'};
    private static final byte[] IR_CUT_OFF = {'0'};

    private static final String LASER_MOTOR_DEV = "/sys/devices/virtual/phone_miscdrv/phone_misc/laser";
    private static final String IR_MOTOR_DEV = "/sys/devices/virtual/phone_miscdrv/phone_misc/irda";
    private static final String IR_CUT= "/sys/devices/virtual/phone_miscdrv/phone_misc/ircut";
    private static boolean isOpenLaser = false;
    private static boolean isOpenTr = false;

    /**
     * Asking for the state already recorded in isOpenTr writes nothing: two openIr(true) calls in
     * a row write '1' once. Errors from irCut are caught inside it, so the flag still changes if
     * only the filter write fails.
     */
    public static void openIr(boolean isOn) {
        try (FileWriter fos = new FileWriter(IR_MOTOR_DEV)) {
            if (isOn && !isOpenTr) {
                fos.write(LIGHT_ON);
                irCut(true);
                isOpenTr = true;
            }
            if (!isOn && isOpenTr) {
                fos.write(LIGHT_OFF);
                irCut(false);
                isOpenTr = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void irCut(boolean isOn) {
        try (FileOutputStream fos = new FileOutputStream(IR_CUT)) {
            if (isOn) {
                fos.write(IR_CUT_ON);
            } else {
                fos.write(IR_CUT_OFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles on each call: the first call writes '1', the second '0', and so on. The flag flips
     * only when the write does not throw.
     */
    public static void openLaser() {
        try (FileWriter fos = new FileWriter(LASER_MOTOR_DEV)) {
            if (!isOpenLaser) {
                fos.write(LIGHT_ON);
                isOpenLaser = true;
            } else {
                fos.write(LIGHT_OFF);
                isOpenLaser = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
