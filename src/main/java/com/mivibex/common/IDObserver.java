/*
 * Watches the system settings device_id and user_id and pushes changed values into UsbClientTool.
 * A new user ID also rewrites its path segment in the customize storage path and reloads the log
 * configuration. After either change, the DID and PID text is shown on the video and photo OSD
 * configs and the preview screen.
 */
package com.mivibex.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;

public class IDObserver extends ContentObserver {
    private final Uri DEVICE_ID_URI = Settings.System.getUriFor("device_id");
    private final Uri USER_ID_URI = Settings.System.getUriFor("user_id");
    private Context mContext;
    private MPUApplication mpu;
    private Handler mHandler;

    /**
     * ctx is cast to MPUApplication, so it has to be the application object itself.
     */
    public IDObserver(Context ctx, Handler handler) {
        super(handler);
        mHandler = handler;
        mContext = ctx;
        mpu = (MPUApplication) ctx;
    }


    @Override
    public void onChange(boolean selfChange) {
        // Passes a null URI, which matches neither setting, so a change without a URI updates
        // nothing.
        onChange(selfChange,null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if(selfChange) {
            return;
        }
        if(DEVICE_ID_URI.equals(uri) || USER_ID_URI.equals(uri)) {
            // No update happens until the USB client tool entry exists.
            if(mpu.getUsbClientToolEntry() == null) {
                return;
            }
            ContentResolver resolver = mpu.getContentResolver();
            if(DEVICE_ID_URI.equals(uri)) {
                String did = Settings.System.getString(resolver, "device_id");
                if(did != null) {
                    UsbClientTool.setDID(did);
                }
            }
            if(USER_ID_URI.equals(uri)) {
                String pid = Settings.System.getString(resolver, "user_id");
                // The old PID is read before setPID so its segment can be found in the path
                // afterwards.
                String theOldPID = UsbClientTool.getPID();
                if(pid != null) {
                    UsbClientTool.setPID(pid);
                }
                //修改存储路径中的PID
                updatePathByID(theOldPID, pid);
                //加载新的日志配置文件
                MPULog.reLoadConfigure(mContext);
            }
            updateOSDConfigAndRefreshUI();
        }
    }

    /**
     * A null ID raises NullPointerException inside replaceIDSegment; it is caught and logged here,
     * leaving the customize path unchanged.
     */
    private void updatePathByID(String oldID, String newID) {
        try {
            MPUPath.MPU_PATH_CUSTOMIZE = replaceIDSegment(MPUPath.MPU_PATH_CUSTOMIZE,
                    oldID, newID);
            MPUPath.updatePath(MPUPath.MPU_PATH_CUSTOMIZE);
            MPUPath.createFileMPU();
        } catch (NullPointerException ne) {
            Log.e("MPUApplication", "replace PID error!");
        }
    }

    /**
     * Replaces the last occurrence of oldID that forms a whole path segment; with /sd/abc/abc1,
     * abc and xyz, the match at abc1 is skipped and the result is /sd/xyz/abc1.
     */
    public static String replaceIDSegment(String path, String oldID, String newID) {
        int idx = path.lastIndexOf(oldID);
        while (idx >= 0) {
            int end = idx + oldID.length();
            boolean startOk = idx == 0 || path.charAt(idx - 1) == '/';
            boolean endOk = end == path.length() || path.charAt(end) == '/';
            if (startOk && endOk) {
                return path.substring(0, idx) + newID.concat(path.substring(end));
            }
            idx = path.lastIndexOf(oldID, idx - 1);
        }
        return path;
    }

    /**
     * Skipped when the OSD shows custom text or the device is a mobile phone; otherwise the OSD is
     * rebuilt with DID and PID separated by a space.
     */
    private void updateOSDConfigAndRefreshUI() {
        //如果是自定义的osd信息 或是 手机的话, 则不管理DID和PID
        if(mpu.getPreviewEntity().isOsdCustomText() || Utils.isMobilePhone()) {
            return;
        }
        if(mpu.getOSDConfig() != null) {
            mpu.getOSDConfig().szCustomText = UsbClientTool.getDID()+" "+UsbClientTool.getPID();
        }
        if(mpu.getPhotoOSDConfig() != null) {
            mpu.getPhotoOSDConfig().szCustomText = UsbClientTool.getDID()+" "+UsbClientTool.getPID();
        }
        if(mpu.getmConnection() != null) {
            mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
        }

        if(mpu.getPreviewActivity() != null) {
            mpu.getPreviewActivity().osdEdit.setText(UsbClientTool.getDID()+" "+UsbClientTool.getPID());
        }

    }

    public void startObserving() {
        ContentResolver resolver = mContext.getContentResolver();
        // Unregistering first keeps repeated calls from registering this observer twice.
        resolver.unregisterContentObserver(this);
        resolver.registerContentObserver(DEVICE_ID_URI, false, this);
        resolver.registerContentObserver(USER_ID_URI, false, this);
    }


    public void stopObserving() {
        ContentResolver resolver = mContext.getContentResolver();
        resolver.unregisterContentObserver(this);
    }


}
