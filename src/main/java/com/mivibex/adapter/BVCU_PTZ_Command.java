/*
 * PTZ command codes, numbered by a private counter in declaration order from 0 in groups for
 * directions, lens, presets, cruises and auxiliary commands; PTZControl.iPTZCommand carries one of
 * them as an int.
 */
package com.mivibex.adapter;

public class BVCU_PTZ_Command {
    /**
     * Static initialisers run top to bottom, so each VALUE++ hands out the current count and then
     * increments it; inserting or reordering a constant renumbers every code after it.
     */
    private static int VALUE = 0;
    /* 方向 上下左右 */
    public static final int BVCU_PTZ_COMMAND_UP = VALUE++;
    /**
     * DOWN is 1 because UP took 0; the eight directions run from 0 to 7.
     */
    public static final int BVCU_PTZ_COMMAND_DOWN = VALUE++;
    public static final int BVCU_PTZ_COMMAND_LEFT = VALUE++;
    public static final int BVCU_PTZ_COMMAND_RIGHT = VALUE++;
    public static final int BVCU_PTZ_COMMAND_LEFTTOP = VALUE++;
    public static final int BVCU_PTZ_COMMAND_RIGHTTOP = VALUE++;
    public static final int BVCU_PTZ_COMMAND_LEFTDOWN = VALUE++;
    public static final int BVCU_PTZ_COMMAND_RIGHTDOWN = VALUE++;
    /* 镜头 */
    public static final int BVCU_PTZ_COMMAND_ZOOM_INC = VALUE++;
    /**
     * ZOOM_INC took 8, so this is 9; lens codes run from 8 to 13.
     */
    public static final int BVCU_PTZ_COMMAND_ZOOM_DEC = VALUE++;
    public static final int BVCU_PTZ_COMMAND_FOCUS_INC = VALUE++;
    public static final int BVCU_PTZ_COMMAND_FOCUS_DEC = VALUE++;
    public static final int BVCU_PTZ_COMMAND_APERTURE_INC = VALUE++;
    public static final int BVCU_PTZ_COMMAND_APERTURE_DEC = VALUE++;
    /* 预置位 */
    public static final int BVCU_PTZ_COMMAND_PRESET_GO = VALUE++;
    /**
     * PRESET_GO took 14; preset codes run from 14 to 17.
     */
    public static final int BVCU_PTZ_COMMAND_PRESET_SET = VALUE++;
    public static final int BVCU_PTZ_COMMAND_PRESET_SETNAME = VALUE++;
    public static final int BVCU_PTZ_COMMAND_PRESET_DEL = VALUE++;
    /* 巡航 */
    public static final int BVCU_PTZ_COMMAND_CRUISE_GO = VALUE++;
    /**
     * CRUISE_GO took 18; cruise codes run from 18 to 21.
     */
    public static final int BVCU_PTZ_COMMAND_CRUISE_STOP = VALUE++;
    public static final int BVCU_PTZ_COMMAND_CRUISE_SET = VALUE++;
    public static final int BVCU_PTZ_COMMAND_CRUISE_DEL = VALUE++;
    /* 辅助 */
    public static final int BVCU_PTZ_COMMAND_AUX = VALUE++;
    /**
     * AUX took 22, so LOCK is 23, the last code, and VALUE ends at 24.
     */
    public static final int BVCU_PTZ_COMMAND_LOCK = VALUE++;

}
