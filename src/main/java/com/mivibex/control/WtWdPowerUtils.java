/*
 * Thin wrappers that look up the power service registered as WTWD_POWER_SERVICE and send one or
 * two WtWdPowerCmd codes to switch LEDs, the IR cut or the laser, or to read the ALS value. Each
 * call fetches the service anew, and the class keeps no state.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.WtWdPowerManager;

public class WtWdPowerUtils {
    public static final String WTWD_POWER_SERVICE = "wtwd_power";

    public static void setIrLedOn(Context context) {
        // The service is cast straight to WtWdPowerManager; every method repeats this lookup
        // instead of caching it.
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        // The LED goes on before the IR cut is reversed; setIrLedOff mirrors this, with LED off
        // and then forward.
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_IR_LED_ON);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_IR_CUT_REVERSE);
    }

    public static void setIrLedOff(Context context) {
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_IR_LED_OFF);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_IR_CUT_FORWARD);
    }

    public static void IRCUT_OFF(Context context) {
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_IR_CUT_OFF);
    }

    public static int getAls(Context context) {
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        // Returns the raw state value for CMD_GET_ALS_DATA; TyIrMotor treats 1460 and above as the
        // point to switch IR on.
        return wtWdPowerManager.getWtWdPowerState(WtWdPowerCmd.CMD_GET_ALS_DATA);
    }

    public static void setLaserPower(Context context, boolean isOpen) {
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        // One flag picks between the laser on and off codes.
        if (isOpen) {
            wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_LASER_ON);
        } else {
            wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_LASER_OFF);
        }
    }

    public static void setRedLedOn(Context context){
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        // Red uses the CHARGING red code, while blue below uses the WORK blue code.
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_CHARGING_RED_LED_ON);
    }

    public static void setRedLedOff(Context context){
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_CHARGING_RED_LED_OFF);
    }

    public static void setBlueLedOn(Context context){
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_WORK_BLUE_LED_ON);
    }

    public static void setBlueLedOff(Context context){
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_WORK_BLUE_LED_OFF);
    }

    public static void setGreenLedBreathOn(Context context) {
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        // Green breathing uses the CHARGING green breath codes; TyLedControl turns it off when a
        // recording starts blinking and back on at close.
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_CHARGING_GREEN_LED_BREATH_ON);//ON
    }

    public static void setGreenLedBreathOff(Context context) {
        WtWdPowerManager wtWdPowerManager = (WtWdPowerManager) context.getSystemService(WTWD_POWER_SERVICE);
        wtWdPowerManager.setPower(WtWdPowerCmd.CMD_SET_CHARGING_GREEN_LED_BREATH_OFF);//Off
    }
}
