/*
 * Integer command codes for the power service used by WtWdPowerUtils: the set codes go to
 * setPower, and CMD_GET_ALS_DATA goes to getWtWdPowerState.
 */
package com.mivibex.control;

public final class WtWdPowerCmd {
    /**
     * WtWdPowerUtils never sends these two alone; each goes with an IR cut code below.
     */
    public static final int CMD_SET_IR_LED_ON = 0x100;
    public static final int CMD_SET_IR_LED_OFF = 0x101;

    /**
     * Of the WORK LED groups, WtWdPowerUtils sends only the blue on and off codes; its red and
     * green helpers use the CHARGING groups.
     */
    public static final int CMD_SET_WORK_RED_LED_ON = 0x102;
    public static final int CMD_SET_WORK_RED_LED_OFF = 0x103;
    public static final int CMD_SET_WORK_RED_LED_BREATH_ON = 0x104;
    public static final int CMD_SET_WORK_RED_LED_BREATH_OFF = 0x105;

    public static final int CMD_SET_WORK_GREEN_LED_ON = 0x106;
    public static final int CMD_SET_WORK_GREEN_LED_OFF = 0x107;
    public static final int CMD_SET_WORK_GREEN_LED_BREATH_ON = 0x108;
    public static final int CMD_SET_WORK_GREEN_LED_BREATH_OFF = 0x109;

    public static final int CMD_SET_WORK_BLUE_LED_ON = 0x114;
    public static final int CMD_SET_WORK_BLUE_LED_OFF = 0x115;
    public static final int CMD_SET_WORK_BLUE_LED_BREATH_ON = 0x116;
    public static final int CMD_SET_WORK_BLUE_LED_BREATH_OFF = 0x117;

    /**
     * Values are not in source order: the yellow group sits numerically between green and blue, so
     * check the whole list before adding a code.
     */
    public static final int CMD_SET_WORK_YELLOW_LED_ON = 0x110;
    public static final int CMD_SET_WORK_YELLOW_LED_OFF = 0x111;
    public static final int CMD_SET_WORK_YELLOW_LED_BREATH_ON = 0x112;
    public static final int CMD_SET_WORK_YELLOW_LED_BREATH_OFF = 0x113;

    /**
     * setIrLedOn sends reverse and setIrLedOff sends forward, each after the LED command;
     * IRCUT_OFF sends CMD_SET_IR_CUT_OFF alone.
     */
    public static final int CMD_SET_IR_CUT_FORWARD = 0x130;
    public static final int CMD_SET_IR_CUT_REVERSE = 0x131;
    public static final int CMD_SET_IR_CUT_OFF = 0x132;

    /**
     * setRedLedOn and setRedLedOff, which TyLedControl blinks during video recording, use these
     * charging red codes.
     */
    public static final int CMD_SET_CHARGING_RED_LED_ON = 0x118;
    public static final int CMD_SET_CHARGING_RED_LED_OFF = 0x119;
    public static final int CMD_SET_CHARGING_RED_LED_BREATH_ON = 0x120;
    public static final int CMD_SET_CHARGING_RED_LED_BREATH_OFF = 0x121;

    public static final int CMD_SET_CHARGING_GREEN_LED_ON = 0x122;
    public static final int CMD_SET_CHARGING_GREEN_LED_OFF = 0x123;
    public static final int CMD_SET_CHARGING_GREEN_LED_BREATH_ON = 0x124;
    public static final int CMD_SET_CHARGING_GREEN_LED_BREATH_OFF = 0x125;

    public static final int CMD_SET_HDMI_IR_LED_ON = 0x133;
    public static final int CMD_SET_HDMI_IR_LED_OFF = 0x134;

    public static final int CMD_SET_LASER_ON = 0x135;
    public static final int CMD_SET_LASER_OFF = 0x136;

    public static final int CMD_SET_HDMI_CAMERA_ON = 0x137;
    public static final int CMD_SET_HDMI_CAMERA_OFF = 0x138;

    public static final int CMD_SET_ID_CAMERA_ON=0x139;
    public static final int CMD_SET_ID_CAMERA_OFF=0x140;

    /**
     * Read code: getAls passes it to getWtWdPowerState and returns the result, which TyIrMotor
     * compares with its threshold.
     */
    public static final int CMD_GET_ALS_DATA = 0x141;
}
