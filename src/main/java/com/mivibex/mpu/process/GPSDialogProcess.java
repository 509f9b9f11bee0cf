package com.mivibex.mpu.process;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.mivibex.bean.JNIMessage;

/**
 * "gps.dialog": the native core needs positions. When GPS is off, the location settings are
 * opened so the user can switch it on.
 */
public class GPSDialogProcess implements Process {
    private static final String TAG = "GPSDialogProcess";
    private Context context;

    public GPSDialogProcess(Context context) {
        super();
        this.context = context;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("gps.dialog".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.toString());
                }
            }
            return true;
        }
        return false;
    }
}
