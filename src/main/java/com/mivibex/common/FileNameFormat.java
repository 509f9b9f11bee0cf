/*
 * Chooses the prefix for file names from the format type held in the application's preview
 * settings. Depending on that type, the prefix is empty or is built from a police ID, the device
 * ID, the device name or a user-given name.
 */
package com.mivibex.common;

import android.content.Context;

import com.mivibex.mpu.service.MPUApplication;

public class FileNameFormat {
    private MPUDefaultDevice defaultDevice;
    private MPUApplication mpu;
    /**
     * Keeps its last value between calls. A format type that matches no branch in getNamePrefix
     * returns that previous value, or null before any branch has set it.
     */
    private String fileNamePrefix;
    public static int FORMAT_TYPE_Default = 0;
    public static int FORMAT_TYPE_PoliceID = 1;
    public static int FORMAT_TYPE_DeviceID = 2;
    public static int FORMAT_TYPE_UserDefined = 3;
    public static int FORMAT_TYPE_DeviceName = 4;
    private String puID;

    public FileNameFormat(Context context) {
        this.defaultDevice = new MPUDefaultDevice(context);
        this.mpu = (MPUApplication) context.getApplicationContext();
    }

    public String getNamePrefix() {
        if (mpu.getPreviewEntity().getFileFormatType() == FORMAT_TYPE_Default) {
            fileNamePrefix = "";
        } else if (mpu.getPreviewEntity().getFileFormatType() == FORMAT_TYPE_PoliceID) {
            fileNamePrefix = "PID_" + UsbClientTool.getPID() + "_00";
        } else if (mpu.getPreviewEntity().getFileFormatType() == FORMAT_TYPE_DeviceID) {
            // The device ID is written in upper-case hex, so 255 gives "PU_FF_00", and a negative
            // ID such as -1 gives eight digits, "FFFFFFFF".
            puID = Integer.toHexString(mpu.getServerParam().iDeviceID).toUpperCase();
            fileNamePrefix = "PU_" + puID + "_00";
        } else if (mpu.getPreviewEntity().getFileFormatType() == FORMAT_TYPE_DeviceName) {
            fileNamePrefix = mpu.getServerParam().szDeviceName;
        } else if (mpu.getPreviewEntity().getFileFormatType() == FORMAT_TYPE_UserDefined) {
            // An empty custom name gives an empty prefix, the same as the default type.
            if (mpu.getPreviewEntity().getVideoCustomName().equals("")) {
                fileNamePrefix = "";
            } else {
                fileNamePrefix = mpu.getPreviewEntity().getVideoCustomName();
            }
        }
        return fileNamePrefix;
    }
}
