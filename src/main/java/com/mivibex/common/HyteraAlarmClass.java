package com.mivibex.common;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.zenlezo.autosdk.hardkey.HardKeyManager;

/**
 * Hytera alarm key: a short press of the alarm key sends the SOS event (4099).
 */
public class HyteraAlarmClass {
    private static final String TAG = "HyteraAlarmClass";
    private static HyteraAlarmClass instance;

    private Context context;

    private HardKeyManager.HardKeyListener listener = new HardKeyManager.HardKeyListener() {
        @Override
        public void onPTTInputKeyEvent(boolean down, boolean longPress) {
        }

        @Override
        public void onAlarmInputKeyEvent(boolean down, boolean longPress) {
            // sent on the release of a short press
            if (!down && !longPress) {
                Utils.sendEventSource(context, 4099);
            }
        }

        @Override
        public void onRecordVideoInputKeyEvent(boolean down, boolean longPress) {
        }

        @Override
        public void onRecordAudioInputKeyEvent(boolean down, boolean longPress) {
        }

        @Override
        public void onShutterInputKeyEvent(boolean down, boolean longPress) {
        }
    };

    private HyteraAlarmClass(Context context) {
        this.context = context;
    }

    public static HyteraAlarmClass getInstance(Context context) {
        if (instance == null) {
            instance = new HyteraAlarmClass(context);
        }
        return instance;
    }

    public void registerListener() {
        try {
            HardKeyManager.getInstance().registerHardKeyListener(listener);
        } catch (RemoteException e) {
            Log.e(TAG, "registerListener " + e);
        }
    }

    public void unregisterListener() {
        try {
            HardKeyManager.getInstance().unRegisterHardKeyListener(listener);
        } catch (RemoteException e) {
            Log.e(TAG, "unregisterListener " + e);
        }
    }
}
