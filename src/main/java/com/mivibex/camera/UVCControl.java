/*
 * Finds, gets permission for and connects a USB camera, either a UVC device or one matched by
 * Empia vendor ids. selfCheck searches for a device and attaches it; without permission, the
 * attach asks the user and returns, and usbReceiver finishes the attach and open when the answer
 * arrives. A UVC device is opened and its file descriptor, ids and USBFS directory go to the
 * service as JSON; an Empia device is probed through EmpiaCamControl. Static flags record the
 * attach, permission and connect state for all callers.
 */
package com.mivibex.camera;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.common.MPUHome;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;

public class UVCControl {
    private static final String TAG = "UVCControl";

    public static final int USB_DEVICE_TYPE_UNKNOWN = 0x0000;
    public static final int USB_DEVICE_TYPE_UVC = 0x0001;
    public static final int USB_DEVICE_TYPE_EMPIA = 0x0002;

    public static int OPEN_EXT_CAMERA_BY_BROADCAST = 0x01;
    /**
     * Left unassigned, so it is 0 and differs from OPEN_EXT_CAMERA_BY_BROADCAST (1); only this
     * mode may start a permission request.
     */
    public static int OPEN_EXT_CAMERA_BY_SELF;

    private static boolean mHasDeviceAttached = false;
    /**
     * Set only by a successful UVC connect, so an Empia device never makes selfCheck return early.
     */
    private static boolean mHasDeviceConnected = false;
    private static boolean mHasDeviceHandlePermission = false;

    private static String ACTION_USB_PERMISSION = "action_usb_permission";
    private static final String DEFAULT_USBFS = "/dev/bus/usb";

    /**
     * False also covers a permission request that has just been started, whose result arrives
     * later in usbReceiver.
     */
    public static boolean selfCheck(Context context){

        if(mHasDeviceConnected)
            return true;

        Log.d(TAG, "selfCheck");

        UsbDevice usbDevice = null;

        usbDevice = searchDevice(context);
        if(usbDevice == null)
            return false;

        if(UVCControl.handleDeviceAttach(context, usbDevice, OPEN_EXT_CAMERA_BY_SELF) == 0)
            return true;
        return false;
    }

    private static void resetStatus(){
        mHasDeviceAttached = false;
        mHasDeviceConnected = false;
        mHasDeviceHandlePermission = false;
    }

    /**
     * Returns 0 only when permission is held and handleDeviceConnect succeeds. Without permission,
     * a self-started attach asks the user and returns -1 while waiting; a broadcast-started
     * attach, where the user has already answered, returns -1 with no new request.
     */
    public static int handleDeviceAttach(Context context, UsbDevice usbDevice, int openVideoBy) {
        MPUApplication mpu = (MPUApplication) context.getApplicationContext();

        mHasDeviceAttached = true;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mHasDeviceHandlePermission = usbManager.hasPermission(usbDevice);

        // check USB permission
        if (!mHasDeviceHandlePermission && openVideoBy == OPEN_EXT_CAMERA_BY_SELF){
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);

            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // Registered once per request; usbReceiver unregisters itself after its first
            // broadcast.
            mpu.registerReceiver(usbReceiver, filter);

            usbManager.requestPermission(usbDevice, mPermissionIntent);
            return -1;
        } else if(mHasDeviceHandlePermission) {
            if(handleDeviceConnect(context, usbDevice) == 0) {
                Log.d(TAG, "handleDeviceAttach 0 " + mHasDeviceHandlePermission);
                return 0;
            }
        }
        Log.d(TAG, "handleDeviceAttach -1 " + mHasDeviceHandlePermission);
        return -1;
    }

    /**
     * Clears all three flags and hands the teardown to ConnectHandler; always returns 0.
     */
    public static int handleDeviceDetach(Context context) {
        Log.d(TAG, "handleDeviceDetach");
        resetStatus();
        mHasDeviceAttached = false;

        ConnectHandler.disconnectProcess(context);

        return 0;
    }

    /**
     * An Empia device has its capabilities read and stored on the application; a UVC device is
     * opened and described to the service, which is asked for its capabilities. Unknown types and
     * any failure give -1.
     */
    public static int handleDeviceConnect(Context context, UsbDevice usbDevice) {
        Log.d(TAG, "handleDeviceConnect");

        MPUApplication mMpu = (MPUApplication)context.getApplicationContext();
        UsbManager usbManager;

        int usbDeviceType = getUsbDeviceType(usbDevice);

        if (usbDeviceType == USB_DEVICE_TYPE_EMPIA) {
            EmpiaCamControl.setContext(context);
            BVPU_ExtCamCapabilities extcamCap = EmpiaCamControl.getCamCapabilities();
            if (extcamCap == null) {
                Log.d(TAG, "getCamCapabilities failed!");
                return -1;
            }
            mMpu.setCamCapabilities(extcamCap);
            return 0;
        } else if (usbDeviceType == USB_DEVICE_TYPE_UVC) {
            UVCControlEntity uvcControlEntity;
            String jsonVideoSource;
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
            if (usbDeviceConnection == null) {
                Log.d(TAG, "openDevice Failed!");
                return -1;
            }

            uvcControlEntity = new UVCControlEntity();
            uvcControlEntity.fd = usbDeviceConnection.getFileDescriptor();
            uvcControlEntity.productId = usbDevice.getProductId();
            uvcControlEntity.vendorId = usbDevice.getVendorId();
            // serialNumber carries the USBFS directory derived from the device path.
            uvcControlEntity.serialNumber = getUSBFSName(usbDevice.getDeviceName());

            Log.d(TAG, uvcControlEntity.toString());
            jsonVideoSource = new Gson().toJson(uvcControlEntity, UVCControlEntity.class);

            // Without a service connection the request cannot be sent, so the device counts as not
            // connected.
            if (mMpu.getmConnection() != null) {
                mMpu.getmConnection().getExtcamCapability(jsonVideoSource);
                mHasDeviceConnected = true;
            } else {
                mHasDeviceConnected = false;
                return -1;
            }
            return 0;
        }

        return -1;
    }

    /*
    * Handle Device Open
    * */
    public static int handleDeviceOpen(Context context) {
        Log.d(TAG, "handleDeviceOpen");

        MPUApplication mMpu = (MPUApplication)context.getApplicationContext();

        // The on and open broadcasts go out only when the preview activity is in front and bound
        // to its service; otherwise only its usbActivityVisible flag is set.
        if (MPUHome.isTopActivity(context, "VideoPreviewActivity")
                && mMpu.getPreviewActivity() != null
                && mMpu.getPreviewActivity().getbServiceConnected()) {
            Log.d(TAG, "MPU_BORAD_CAST_EXTCAM_OPEN");
            DialogBroadCast.sendDialogBroadCast("mpu.extcam.on", context);
            DialogBroadCast.sendDialogBroadCast("mpu.extcam.open", context);
        }else{
            if(mMpu.getPreviewActivity() != null)
                mMpu.getPreviewActivity().usbActivityVisible = true;
        }
        return 0;
    }

    /**
     * Clears only the connected flag; unlike handleDeviceDetach, it keeps the attach and
     * permission flags.
     */
    public static int handleDeviceDisconnect(Context context, UsbDevice usbDevice) {
        mHasDeviceConnected =false;
        return 0;
    }

    /**
     * Handles the answer to requestPermission: the device goes to the preview activity, then is
     * attached again in broadcast mode so a refusal is not asked again. On success the camera
     * opens only if ConnectHandler allows it and the camera type is not 2; otherwise only the on
     * broadcast is sent.
     */
    private static final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            MPUApplication mMpu = (MPUApplication)context.getApplicationContext();
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                if(mMpu.getPreviewActivity() != null) {
                    mMpu.getPreviewActivity().usbDevice = usbDevice;
                    mMpu.getPreviewActivity().usbActivityVisible = true;
                }

                if (handleDeviceAttach(context, usbDevice, OPEN_EXT_CAMERA_BY_BROADCAST) == 0) {
                    if(mMpu.getPreviewActivity() != null)
                        mMpu.getPreviewActivity().usbActivityVisible = false;
                    if(ConnectHandler.allowConnect(context) && mMpu.getCameraType() != 2)
                        handleDeviceOpen(context);
                    else
                        DialogBroadCast.sendDialogBroadCast("mpu.extcam.on", context);
                }
            }

            mMpu.unregisterReceiver(usbReceiver);
        }
    };

    /**
     * Returns the first UVC or Empia device in UsbManager's device map, or null if there is none.
     */
    private static UsbDevice searchDevice(Context context){
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (getUsbDeviceType(usbDevice) != USB_DEVICE_TYPE_UNKNOWN) {
                Log.d(TAG, usbDevice.toString());
                return usbDevice;
            }
        }
        return null;
    }

    // Empia devices are recognised by their vendor ids
    private static int getUsbDeviceType(UsbDevice usbDevice) {
        Log.d(TAG, usbDevice.toString());
        // UVC is checked first, so a device with class 0xEF and subclass 0x02 counts as UVC even
        // if its vendor id matches.
        if (usbDevice.getDeviceClass() == 0xEF && usbDevice.getDeviceSubclass() == 0x02) {
            Log.d(TAG, "it is UVC Device");
            return USB_DEVICE_TYPE_UVC;
        } else if (usbDevice.getVendorId() == 0xEB1A || usbDevice.getVendorId() == 0x1B80) {
            Log.d(TAG, "it is Empia Device");
            return USB_DEVICE_TYPE_EMPIA;
        } else {
            Log.d(TAG, "it is unknown Device");
            return USB_DEVICE_TYPE_UNKNOWN;
        }
    }

    /**
     * Drops the last two path parts: "/dev/bus/usb/001/002" splits into "", dev, bus, usb, 001,
     * 002, and joining parts 0 to 3 gives "/dev/bus/usb". A null or empty name, or one that yields
     * an empty result such as "/a/b", falls back to DEFAULT_USBFS.
     */
    private static final String getUSBFSName(String deviceName) {
        String result = null;
        final String[] v = !TextUtils.isEmpty(deviceName) ? deviceName.split("/") : null;
        if ((v != null) && (v.length > 2)) {
            final StringBuilder sb = new StringBuilder(v[0]);
            for (int i = 1; i < v.length - 2; i++)
                sb.append("/").append(v[i]);
            result = sb.toString();
        }
        if (TextUtils.isEmpty(result)) {
            Log.w(TAG, "failed to get USBFS path, try to use default path:" + deviceName);
            result = DEFAULT_USBFS;
        }
        return result;
    }
}
