package com.mivibex.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.mivibex.adapter.BVCU_CmdMsgContent;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Event_Source;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.adapter.BVCU_PUCFG_OpenDialog;
import com.mivibex.adapter.BVCU_PU_ONLINE_THROUGH;
import com.mivibex.adapter.BVCU_SubMethod;
import com.mivibex.adapter.BVCU_WallTime;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.adapter.BVPU_VideoControl_Render;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.ListViewControl;
import com.mivibex.conf.ConfUtils;
import com.mivibex.coresdk.Util;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens, the service and the processes: device model tests,
 * layout, handler messages, platform commands, network, camera rotation, files and times.
 */
public class Utils {
    private static final String TAG = "Utils";

    /** Chat time stamps, as written by getDateMore. */
    private static final String DATE_MORE_FORMAT = "yyyy-MM-dd\u00A0HH:mm:ss";
    /** Begin and end times of stored files. */
    private static final String STORAGE_TIME_FORMAT = "yyyyMMdd_HHmmss";

    /** Rotate values of the preview rotate list, by list position: 0, 90, 180, 270, 180 reversed. */
    private static final int[] RENDER_ROTATES = {0, 90, 180, 270, -180};

    /** Models that MPUDefine lists as body cameras, cameras and back clips; any other model is a phone. */
    private static final String[] DEVICE_MODELS = {
            MPUDefine.MODEL_W08_ZFY, MPUDefine.MODEL_LVGL_ZFY, MPUDefine.MODEL_GTX_ZFY,
            MPUDefine.MODEL_KONKA_ZFY, MPUDefine.MODEL_HISENSE_WZ128_ZFY, MPUDefine.MODEL_YWD_ZFY,
            MPUDefine.MODEL_YOUCHUANG_ZFY, MPUDefine.MODEL_T11_ZFY, MPUDefine.MODEL_HISENSE_Z1_ZFY,
            MPUDefine.MODEL_M330_ZFY, MPUDefine.MODEL_ZY_CAMERA, MPUDefine.MODEL_MC1_ZFY,
            MPUDefine.MODEL_HISENSE_Z2_ZFY, MPUDefine.MODEL_ZW37_CAMERA, MPUDefine.MODEL_WATER_PROOF_F1,
            MPUDefine.MODEL_WATER_PROOF_ZFY, MPUDefine.MODEL_WATER_PROOF_F1_PLUS, MPUDefine.MODEL_GD5_ZFY,
            MPUDefine.MODEL_HIK_ZFY, MPUDefine.MODEL_T6A_ZFY, MPUDefine.MODEL_T8,
            MPUDefine.MODEL_DATANG_V90, MPUDefine.MODEL_ZWA1_ZFY, MPUDefine.MODEL_QIUJI_ZFY,
            MPUDefine.MODEL_YLX_ZFY, MPUDefine.MODEL_YULONG_ZFY, MPUDefine.MODEL_HYTERA_ZFY,
            MPUDefine.MODEL_FD_ZFY, MPUDefine.MODEL_TIANYI_ZFY, MPUDefine.MODEL_TOUKUI_CAMERA,
            MPUDefine.MODEL_QJ_HD_DIGITAL_CAMERA, MPUDefine.MODEL_BTX_ZF, MPUDefine.MODEL_INSTK_ZFY,
            MPUDefine.MODEL_QICHENG_MIRROR, MPUDefine.MODEL_ZW625_ZFY, MPUDefine.MODEL_ZW01_ZFY,
            MPUDefine.MODEL_ZW02_ZFY, MPUDefine.MODEL_ZW05_ZFY, MPUDefine.MODEL_ZHIYE_ZFY,
            MPUDefine.MODEL_DSJ_HECH1A1_ZFY, MPUDefine.MODEL_TW8_ZFY, MPUDefine.MODEL_A9_ZFY};

    /** Server address; set to the typed address, then replaced by getHostAddress with its IPv4 address. */
    public static String hostAddress;

    /* ---------------------------------------------------------------- device models */

    public static boolean isZW() {
        return Build.MODEL.equals(MPUDefine.MODEL_ZW02_ZFY);
    }

    public static boolean isTW() {
        return Build.MODEL.equals(MPUDefine.MODEL_GD5_ZFY) || Build.MODEL.equals(MPUDefine.MODEL_TW8_ZFY);
    }

    public static boolean isZ128() {
        return Build.MODEL.equals(MPUDefine.MODEL_HISENSE_WZ128_ZFY) || Build.MODEL.equals(MPUDefine.MODEL_HISENSE_Z1_ZFY);
    }

    public static boolean isC350() {
        return Build.MODEL.equals(MPUDefine.MODEL_C350_ZFY);
    }

    public static boolean isMobilePhone() {
        for (String model : DEVICE_MODELS) {
            if (Build.MODEL.equals(model)) {
                return false;
            }
        }
        return true;
    }

    /** No model string of this family is in the tree, so no known device matches. */
    public static boolean isOurZFY() {
        return false;
    }

    /** The 4G_camera revision whose platform has the "gpio" GpioManager. */
    public static boolean isInstk2() {
        if (!Build.MODEL.equals(MPUDefine.MODEL_INSTK_ZFY)) {
            return false;
        }
        try {
            Class.forName("android.hardware.gpio.GpioManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** No model string of the Z4 is in the tree, so no known device matches. */
    public static boolean isHisenseZ4() {
        return false;
    }

    public static boolean isMI5AndMIUIV9() {
        return Build.MODEL.equals(MPUDefine.MODEL_TEST_PHONE)
                && "V9".equals(MPUDefaultDevice.getSystemPropertiesString("ro.miui.ui.version.name", ""));
    }

    /** True when the screen is taller than wide (same test as VideoPreviewControl.decideScreen). */
    public static boolean IS_SCREEN_ORIENTATION_PORTRAIT() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels < dm.heightPixels;
    }

    /* ---------------------------------------------------------------- layout */

    public static void changeViewSize(View view, int height, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /** The root of the layout the activity set as its content. */
    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static Animation getAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, int duration) {
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(duration);
        return animation;
    }

    public static void measureWidthAndHeight(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    public static boolean isSmallScreen(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** Shows a toast for the given number of milliseconds. */
    public static void showToastView(Context context, String text, long ms) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, ms);
    }

    /* ---------------------------------------------------------------- handler messages */

    public static void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static void sendMessage(Handler handler, int what, int arg1, int arg2) {
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
    }

    public static void sendMessageDelayed(Handler handler, int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public static void sendMessageDelayed(Handler handler, int what, Object obj, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
    }

    public static void sendMessageDelayed(Handler handler, int what, int arg1, int arg2, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2), delayMillis);
    }

    /* ---------------------------------------------------------------- platform */

    /**
     * Notifies the platform of an event (BVCU_EVENT_TYPE, e.g. 4099 SOS). The reply comes back
     * by token to MivibexProtocolResponseCommand, which reads the event type from the stored command.
     */
    public static void sendEventSource(Context context, int eventType) {
        MPUApplication mpu = (MPUApplication) context.getApplicationContext();
        BVCU_Event_Source source = new BVCU_Event_Source();
        source.iSubDevIdx = 0;
        source.iEventType = eventType;
        source.iValue = 0;
        source.szID = String.format("PU_%08X", mpu.getServerParam().iDeviceID);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        source.stTime = new BVCU_WallTime();
        source.stTime.iYear = (short) calendar.get(Calendar.YEAR);
        source.stTime.iMonth = (char) (calendar.get(Calendar.MONTH) + 1);
        source.stTime.iDay = (char) calendar.get(Calendar.DAY_OF_MONTH);
        source.stTime.iHour = (char) calendar.get(Calendar.HOUR_OF_DAY);
        source.stTime.iMinute = (char) calendar.get(Calendar.MINUTE);
        source.stTime.iSecond = (char) calendar.get(Calendar.SECOND);

        BVCU_Command command = new BVCU_Command();
        command.iMethod = BVCU_Method.BVCU_METHOD_NOTIFY;
        command.iSubMethod = BVCU_SubMethod.BVCU_SUBMETHOD_EVENT_NOTIFY;
        command.szTargetID = "CMS_";
        command.iTargetIndex = -1;
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.pData = source;
        command.stMsgContent.iDataCount = 1;
        mpu.getmConnection().sendCmd(command);
    }

    /** Conference speaking: 1 starts, 3 ends. */
    public static void sendCall(MPUApplication mpu, int code) {
        mpu.getmConnection()._sendCall(code);
    }

    /** Opens the talk dialog with the platform; the stream direction is the one set for the device. */
    public static void openDialog(MPUService.Connection connection, BVPU_ServerParam param) {
        sendDialogCommand(connection, param.iMediaDir);
    }

    /** Closes the talk dialog; a stream direction of 0 means close. */
    public static void closeDialog(MPUService.Connection connection, BVPU_ServerParam param) {
        sendDialogCommand(connection, 0);
    }

    private static void sendDialogCommand(MPUService.Connection connection, int avStreamDir) {
        BVCU_PUCFG_OpenDialog dialog = new BVCU_PUCFG_OpenDialog();
        dialog.szID = "";
        dialog.iChannelIndex = 0;
        dialog.iAVStreamDir = avStreamDir;
        BVCU_Command command = new BVCU_Command();
        command.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
        command.iSubMethod = BVCU_SubMethod.BVCU_SUBMETHOD_PU_OPENDIALOG;
        command.szTargetID = "CMS_";
        command.iTargetIndex = 0;
        command.stMsgContent = new BVCU_CmdMsgContent();
        command.stMsgContent.pData = dialog;
        command.stMsgContent.iDataCount = 1;
        connection.sendCmd(command);
    }

    /** Stops the recording through the preview screen's handler (message -1). */
    public static void stopRecordAbout(Context context) {
        MPUApplication mpu = (MPUApplication) context.getApplicationContext();
        sendMessage(mpu.getPreviewActivity().handler, -1);
    }

    /** Opens camera 1 (front) or 2 (back) on the preview screen. */
    public static void reOpenCamera(Context context, int cameraIndex) {
        MPUApplication mpu = (MPUApplication) context.getApplicationContext();
        mpu.getPreviewActivity().refreshCamera(cameraIndex - 1);
    }

    /** Makes the USB camera nodes readable through a root shell, as ExtCamChecker does. */
    public static void solveExtcamNotOpen(Activity activity) {
        for (int i = 1; i <= 9; i++) {
            File node = new File("/dev/video" + i);
            if (node.exists() && !node.canRead()) {
                try {
                    Runtime.getRuntime().exec(new String[]{"su", "-c", "chmod 666 " + node.getPath()}).waitFor();
                } catch (Exception e) {
                    Log.e(TAG, "solveExtcamNotOpen " + e);
                }
            }
        }
    }

    /** Safe mode: deletes every recorded video, photo, audio and GPS file and its database row. */
    public static void clearAllFile(MPUApplication mpu) {
        StorageFileDBTools dbTools = new StorageFileDBTools(new MPUDBHelper(mpu));
        String[] dirs = {MPUPath.MPU_PATH_VIDEO, MPUPath.MPU_PATH_PHOTO, MPUPath.MPU_PATH_AUDIO, MPUPath.MPU_PATH_GPS};
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                MPUPath.deleteDirWihtFile(file);
                dbTools.deleteByFileName(file.getName());
            }
            scanFolder(mpu, dir);
        }
        dbTools.close();
    }

    /** The police ID currently in use. */
    public static String getPID(MPUApplication mpu) {
        return UsbClientTool.getPID();
    }

    /* ---------------------------------------------------------------- network */

    /** Resolves the host and keeps its IPv4 address in hostAddress; blocks, so call it off the UI thread. */
    public static void getHostAddress(String host) {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    hostAddress = address.getHostAddress();
                    return;
                }
            }
        } catch (UnknownHostException e) {
            Log.e(TAG, "getHostAddress " + host + " " + e);
        }
    }

    /** True when the address holds a letter, i.e. it is a domain name. */
    public static boolean judgeContainsStr(String address) {
        return Pattern.compile("[a-zA-Z]").matcher(address).find();
    }

    /** The first IPv4 address of this machine that is not loopback, or null. */
    public static String getHostIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getHostIP " + e);
        }
        return null;
    }

    /** The BVCU_PU_ONLINE_THROUGH value of the active network. */
    public static int getConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return BVCU_PU_ONLINE_THROUGH.BVCU_PU_ONLINE_THROUGH_INVALID;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return BVCU_PU_ONLINE_THROUGH.BVCU_PU_ONLINE_THROUGH_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return BVCU_PU_ONLINE_THROUGH.BVCU_PU_ONLINE_THROUGH_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return BVCU_PU_ONLINE_THROUGH.BVCU_PU_ONLINE_THROUGH_RADIO;
            default:
                return BVCU_PU_ONLINE_THROUGH.BVCU_PU_ONLINE_THROUGH_INVALID;
        }
    }

    /** "WIFI", "2G", "3G" or "4G" (as NetWorkBroadcastReceiver reports them), "" for anything else. */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                String subName = info.getSubtypeName();
                if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA")
                        || subName.equalsIgnoreCase("CDMA2000")) {
                    return "3G";
                }
                return "";
        }
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Whether the app may draw over other apps (the floating preview window). */
    public static boolean getPermissionAlert(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean appIsInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isheadsetConnected(AudioManager audioManager) {
        return audioManager.isWiredHeadsetOn();
    }

    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /** Language code of the current configuration, e.g. "en", "ru", "uz". */
    public static String getSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /* ---------------------------------------------------------------- camera and render */

    /**
     * Sets the preview orientation of the camera with the given facing: the upright orientation
     * for the current display rotation, turned further by the chosen rotate value.
     */
    public static void setCameraDisplayOrientation(int cameraFacing, Camera camera, int rotate, Context context) {
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = Util.getDisplayOrientation(rotation * 90, cameraId);
        camera.setDisplayOrientation((degrees + (rotate % 360) + 360) % 360);
    }

    /** Rotate value of a rotate list position. */
    public static int getRenderRotate(int position) {
        return RENDER_ROTATES[position];
    }

    /** Rotate list position of a rotate value; 0 for a value the list does not hold. */
    public static int getPositionForRotate(int rotate) {
        for (int i = 0; i < RENDER_ROTATES.length; i++) {
            if (RENDER_ROTATES[i] == rotate) {
                return i;
            }
        }
        return 0;
    }

    /** No rotation for every camera type (front, back, Wi-Fi, external). */
    public static int getDefaultRenderRotate(int camType) {
        return getRenderRotate(0);
    }

    /** -1 (fit the screen) for the phone cameras (types 0 and 1), 0 (original size) for the others. */
    public static double getDefaultDisplayScale(MPUApplication mpu, int camType) {
        return (camType == 0 || camType == 1) ? -1 : 0;
    }

    public static BVPU_VideoControl_Render getRender(MPUApplication mpu, int rotate) {
        return ListViewControl.getRender(mpu, rotate);
    }

    /* ---------------------------------------------------------------- files and media */

    /** Media-scans the file, or every file under the folder. */
    public static void scanFolder(Context context, String path) {
        List<String> paths = new ArrayList<String>();
        listFiles(new File(path), paths);
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null, null);
        }
    }

    private static void listFiles(File file, List<String> paths) {
        File[] files = file.listFiles();
        if (files == null) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
            return;
        }
        for (File child : files) {
            listFiles(child, paths);
        }
    }

    /** Tells the media store that the file was added, changed or deleted. */
    public static void updateGallery(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void systemDatabaseUpdate(Context context, String dir) {
        scanFolder(context, dir);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * The name a file gets on the platform: PU_<puid>_00_ followed by the name from its time
     * stamp on (yyyyMMdd_HHmmss...), so that the fourth "_" field is the date folder. A name
     * without a time stamp keeps its whole text after the prefix.
     */
    public static String getFixNameForUpload(String fileName, String puid) {
        Matcher matcher = Pattern.compile("\\d{8}_\\d{6}").matcher(fileName);
        String rest = matcher.find() ? fileName.substring(matcher.start()) : fileName;
        return "PU_" + puid + "_00_" + rest;
    }

    /** Writes the value to a (sysfs) file. */
    public static void setFileContent(String path, String value) {
        BtxLedControl.writeFile(path, value);
    }

    /**
     * Appends "time event detail" to the Hytera device log (pref "mpu.hna.log.path"), which
     * MPULog.createLogForHND makes on first use. Other models keep no such log.
     */
    public static void writeHNDLogToFile(Context context, String event, String detail) {
        if (!Build.MODEL.equals(MPUDefine.MODEL_HYTERA_ZFY)) {
            return;
        }
        SharedTools sharedTools = ((MPUApplication) context.getApplicationContext()).getSharedTools();
        String path = sharedTools.getShareString("mpu.hna.log.path", "");
        if (path.equals("") || !new File(path).exists()) {
            MPULog.createLogForHND(context);
            path = sharedTools.getShareString("mpu.hna.log.path", "");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, true);
            writer.write(time + " " + event + " " + detail + "\n");
        } catch (IOException e) {
            Log.e(TAG, "writeHNDLogToFile " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "writeHNDLogToFile " + e);
                }
            }
        }
    }

    /**
     * Tells the TW8 system about a media file: type 0 photo, 1 audio, 2 video; -1 and -2 mark the
     * start of an audio or video recording (no file yet).
     */
    public static void sendTW8Broadcast(Context context, String fileName, int type) {
        Intent intent = new Intent("mpu.tw8.file");
        intent.putExtra("file_name", fileName);
        intent.putExtra("file_type", type);
        context.sendBroadcast(intent);
    }

    /** True when fewer storage volumes are mounted than were counted at start ("m_counts"). */
    public static boolean isEject(Activity activity, SharedTools tools) {
        return MPUPath.listAvaliableStorage(activity).size() < tools.getShareInt("m_counts", 0);
    }

    /** 1 image, 2 audio, 3 video, 4 text, 5 apk, 6 office document, 0 anything else. */
    public static int getFileType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
                || ext.equals("bmp") || ext.equals("webp")) {
            return 1;
        } else if (ext.equals("mp3") || ext.equals("amr") || ext.equals("aac") || ext.equals("wav")
                || ext.equals("m4a") || ext.equals("ogg")) {
            return 2;
        } else if (ext.equals("mp4") || ext.equals("mkv") || ext.equals("3gp") || ext.equals("avi")) {
            return 3;
        } else if (ext.equals("txt") || ext.equals("log")) {
            return 4;
        } else if (ext.equals("apk")) {
            return 5;
        } else if (ext.equals("doc") || ext.equals("docx") || ext.equals("xls") || ext.equals("xlsx")
                || ext.equals("ppt") || ext.equals("pptx") || ext.equals("pdf")) {
            return 6;
        }
        return 0;
    }

    /* ---------------------------------------------------------------- time */

    /** The time as the digits yyyyMMddHHmmss, e.g. 20150407123534. */
    public static long getCurrentTime(long millis) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(millis)));
    }

    /** yyyyMMddHHmmss digits to "yyyy-MM-dd HH:mm:ss". */
    public static String changeDateFormat(long yyyyMMddHHmmss) {
        return ContinuousPhoto.changeDateFormat(yyyyMMddHHmmss);
    }

    public static String getCurrentTimeFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Today as yyyy-MM-dd (the chat database's day key). */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Now as a chat time stamp. */
    public static String getDateMore() {
        return ConfUtils.getDateMore();
    }

    /** Parses a chat time stamp; null if it is not one. */
    public static Date stringToDate(String date) {
        try {
            return new SimpleDateFormat(DATE_MORE_FORMAT, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            Log.e(TAG, "stringToDate " + e);
            return null;
        }
    }

    /** A stored file time (yyyyMMdd_HHmmss) in milliseconds. */
    public static long dateToMill(String date) throws ParseException {
        return new SimpleDateFormat(STORAGE_TIME_FORMAT, Locale.getDefault()).parse(date).getTime();
    }

    /** The distance between two chat time stamps as {days, hours, minutes, seconds}. */
    public static long[] getDistanceTimes(String from, String to) {
        long day = 0, hour = 0, min = 0, sec = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat(DATE_MORE_FORMAT, Locale.getDefault());
            long diff = Math.abs(df.parse(to).getTime() - df.parse(from).getTime()) / 1000;
            day = diff / (24 * 3600);
            hour = diff / 3600 % 24;
            min = diff / 60 % 60;
            sec = diff % 60;
        } catch (ParseException e) {
            Log.e(TAG, "getDistanceTimes " + e);
        }
        return new long[]{day, hour, min, sec};
    }

    /* ---------------------------------------------------------------- bits and arrays */

    /** Packs a connect tag: high byte, second-high byte, low 16 bits. */
    public static int fillOrder(int high, int secondHigh, int low) {
        return ((high & 0xff) << 24) | ((secondHigh & 0xff) << 16) | (low & 0xffff);
    }

    public static int high8Order(int value) {
        return (value >>> 24) & 0xff;
    }

    public static int secondHigh8Order(int value) {
        return (value >>> 16) & 0xff;
    }

    /** The key of the ascending array nearest to the given one; 0 for an empty array. */
    public static long binarysearchKey(Long[] keys, long key) {
        if (keys.length == 0) {
            return 0;
        }
        int low = 0, high = keys.length - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (keys[mid] < key) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (low > 0 && key - keys[low - 1] <= keys[low] - key) {
            return keys[low - 1];
        }
        return keys[low];
    }

    /** A copy of the array with the new length, same component type; new slots are empty. */
    public static Object resizeArray(Object oldArray, int newSize) {
        int oldSize = Array.getLength(oldArray);
        Object newArray = Array.newInstance(oldArray.getClass().getComponentType(), newSize);
        System.arraycopy(oldArray, 0, newArray, 0, Math.min(oldSize, newSize));
        return newArray;
    }

    public static List<String> removeDuplicateWithOrder(List<String> list) {
        return new ArrayList<String>(new LinkedHashSet<String>(list));
    }
}
