/*
 * Applies an "osd.config.save" result by parsing the JSON OSD config and turning each item's pixel
 * position into a percentage of the camera frame. It keeps the local custom text unless the server
 * supplies it, then stores the config in the application. If the custom text changed, it
 * reinitializes the native OSD with the font file before broadcasting "osdChange". A null or empty
 * result is still claimed but changes nothing.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.bean.JNIMessage;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;

public class OSDSaveConfigProcess implements Process {
    private static String TAG = "OSDSaveConfigProcess";
    private MPUApplication mpu;
    private Context context;

    public OSDSaveConfigProcess(Context context) {
        super();
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        boolean isEquals = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()).equals(
                "osd.config.save");
        if (isEquals) {
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());

            if (result != null && !result.equals("")) {
                Gson gson = new Gson();
                BVPU_OSD_CONFIG bvpu_osd_config = gson.fromJson(result, BVPU_OSD_CONFIG.class);
                // Read before setOSDConfig replaces the config, so the later comparison is between
                // the old and the new custom text.
                String oldString = mpu.getOSDConfig().szCustomText;
                int VideoW = mpu.getCameraParam().width;
                int VideoH = mpu.getCameraParam().height;
                for (int i = 0; i < bvpu_osd_config.iCount; i++) {
                    // Integer percentage of frame size: iPosX 320 on a 1280-wide frame gives
                    // 320*100/1280 = 25, and any remainder is truncated.
                    bvpu_osd_config.stItem[i].iScaleX = bvpu_osd_config.stItem[i].iPosX * 100 / VideoW;
                    bvpu_osd_config.stItem[i].iScaleY = bvpu_osd_config.stItem[i].iPosY * 100 / VideoH;
                }
                // when custom text is not from server
                if (!mpu.getPreviewEntity().isOsdCustomText()) {
                    bvpu_osd_config.szCustomText = mpu.getOSDConfig().szCustomText;
                }
                // Set before the comparison below, which reads the custom text back from the
                // stored config.
                mpu.setOSDConfig(bvpu_osd_config);
                // When the osd custom text changed , need Re-set OSD jni
                if (!oldString.equals(mpu.getOSDConfig().szCustomText)) {
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                    Log.i(TAG, oldString);
                }
                Log.i(TAG, bvpu_osd_config.iCount + "");
                DialogBroadCast.sendDialogBroadCast("osdChange", context);


            }
            return true;
        }
        return false;
    }

}
