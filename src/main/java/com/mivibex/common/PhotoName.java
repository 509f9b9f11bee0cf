/*
 * Builds JPEG file names of the form PU_<device id>_00_<fileName>. The custom name is appended
 * when custom naming is on and the name is non-empty, and _ENC is added when the device model
 * matches and file encryption is on.
 */
package com.mivibex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.mivibex.mpu.service.MPUApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoName {

    private MPUApplication mpu;

    public PhotoName(Context context) {
        mpu = (MPUApplication) context.getApplicationContext();
    }

    public String getPhotoName(String fileName) {
        if (mpu.getPreviewEntity().isPhotoCustom() && (!mpu.getPreviewEntity().getPhotoCustomName().equals(""))) {
            // Example: device id 255, fileName "a", custom name "b" and encryption applied give
            // PU_000000FF_00_a_b_ENC.jpg.
            if (Build.MODEL.equals("msm8953 for arm64") && mpu.getPreviewEntity().isFileEncryption()) {
                return "PU_"+ getDeviceID() + "_00_" + fileName + "_" + mpu.getPreviewEntity().getPhotoCustomName() + "_ENC.jpg";
            } else {
                return "PU_"+ getDeviceID() + "_00_" + fileName + "_" + mpu.getPreviewEntity().getPhotoCustomName() + ".jpg";
            }
        } else {
            if (Build.MODEL.equals("msm8953 for arm64") && mpu.getPreviewEntity().isFileEncryption()) {
                return "PU_"+ getDeviceID() + "_00_" + fileName + "_ENC.jpg";
            } else {
                return "PU_"+ getDeviceID() + "_00_"+ fileName + ".jpg";
            }
        }
    }
    /*******************************************************************************************/

    /**
     * 获取当前时间
     */
    private String getCurrentTime() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date).toString();
    }

    /**
     * 获取设备id
     */
    @SuppressLint("DefaultLocale")
    private String getDeviceID(){
        // Formats the id as eight uppercase, zero-padded hex digits; for example, 26 becomes
        // 0000001A.
        return String.format("%08X",mpu.getServerParam().iDeviceID);
    }
}
