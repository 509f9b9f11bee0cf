/*
 * Switches the MPU login between a LAN server and the regular server as Wi-Fi connects and
 * disconnects. A single instance, created through init, checks the location permissions and
 * registers a receiver for network state changes. If the phone is already on the configured SSID,
 * it also queues a connect message 10 seconds out. The receiver turns connect and disconnect
 * broadcasts into delayed handler messages. The handler reads the intranet IP and port from the
 * preview settings, rewrites the server parameters and logs out and back in. The remembered
 * regular server is kept in static fields, filled by setOldServerIpAndPort or, failing that, from
 * the login history database.
 */
package com.mivibex.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ConnectAndroidServer { // 连接指定的服务器：连接指定WiFi时登录局域网MPU，断开WiFi时恢复原服务器

    private static ConnectAndroidServer instance;
    private WifiManager wifiManager;
    private MPUApplication mpu;
    private Context context;
    private MPUDBHelper helper;

    private static final String TAG = "ConnectAndroidServer"; // 打印日志时使用
    private List<String> mPermissionList = new ArrayList<>(); // 尚未获得的权限
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}; // 需要检测的定位权限

    private final int WIFI_CONNECT = 1;
    private final int WIFI_DISCONNECT = 2;
    // 记录指定MPU的IP和端口
    public String localIP;
    /**
     * Stays 0 until the handler parses a non-empty intranet port, and a 0 here makes the handler
     * ignore every message.
     */
    private int localPort;
    /**
     * Static, so the remembered regular server outlives any instance; setOldServerIpAndPort never
     * stores localIP here.
     */
    public static String oldServerIp;
    public static int oldPort;

    /**
     * Field initializers for handler and the receiver run before this body, so both already exist
     * when they are registered and used here.
     */
    private ConnectAndroidServer(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mpu = (MPUApplication) context.getApplicationContext();
        helper = new MPUDBHelper(context);
        permissionAction();
        /* Wifi 改变、断开或连接的广播 */
        registerWifiReceiver();
        // 启动时已连接指定WiFi，则延时登录MPU
        Log.i(TAG, "MPU启动前连接热点的SSID=" + getConnectedWifiSSID());
        // Compares the unquoted SSID; an unset configured SSID never matches. The delay is 10
        // seconds here against 1 second in the receiver.
        if (getConnectedWifiSSID().equals(mpu.getPreviewEntity().getWifiSSID())) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Log.i(TAG, "连接到网络 " + wifiInfo.getSSID());
            handler.removeMessages(WIFI_CONNECT);
            // The raw SSID, still quoted, is passed as obj because the handler compares it with
            // the quoted configured name.
            Utils.sendMessageDelayed(handler, WIFI_CONNECT, wifiInfo.getSSID(), 10 * 1000);
        }
    }

    /**
     * Single instance
     */
    public static ConnectAndroidServer init(Context context) {
        // Later calls ignore their context; the first one is kept for registering and
        // unregistering the receiver.
        if (instance == null) {
            instance = new ConnectAndroidServer(context);
        }
        return instance;
    }

    /**
     * 权限请求
     */
    private void permissionAction() {
        // Clearing first makes the list hold only the permissions denied right now; any such
        // permissions are requested through the preview activity with request code 11.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {
            Log.i(TAG, "权限OK!");
        } else {
            String[] s = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(mpu.getPreviewActivity(), s, 11);
        }
    }

    /* Wifi 改变、断开或连接的广播 */
    private void registerWifiReceiver() {
        IntentFilter wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(wifiChangeBroadcastReceiver, wifiIntentFilter);
    }

    private void unRegisterWifiReceiver() {
        // Swallows the exception unregisterReceiver throws for a receiver that is not registered,
        // so finish may be called more than once.
        try {
            context.unregisterReceiver(wifiChangeBroadcastReceiver);// 注销广播接收者
        } catch (Exception e) {

        }
    }

    /*结束Wifi监听*/
    public void finish() {
        unRegisterWifiReceiver();
    }

    @SuppressWarnings("deprecation")
    public String getConnectedWifiSSID() {
        if (wifiManager != null) {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (wifiinfo != null) {
                String ssid = wifiinfo.getSSID();
                // A named network's SSID comes wrapped in double quotes and only such values are
                // unquoted, e.g. "Office" becomes Office; unquoted values and an empty quoted pair
                // give an empty string.
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    /**
     * The no-argument Handler runs messages on the looper of the thread that builds the instance.
     * Each message first refreshes localIP and localPort; a null or empty port string leaves the
     * previous port in place.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                localIP = mpu.getPreviewEntity().getIntranetIP();
                if (mpu.getPreviewEntity().getIntranetPort() != null && !"".equals(mpu.getPreviewEntity().getIntranetPort())) {
                    localPort = Integer.parseInt(mpu.getPreviewEntity().getIntranetPort());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Without both an intranet IP and port, neither message does anything.
            if (localPort == 0 || "".equals(localIP)) {
            } else {
                if (msg.what == WIFI_CONNECT) {
                    // Only the configured network switches the server to the LAN address, yet
                    // loginMPU below runs for a connect to any network.
                    if (((String) msg.obj).equals("\"" + mpu.getPreviewEntity().getWifiSSID() + "\"")) {
                        try {
                            Log.i(TAG, "连接指定WiFi退出MPU登录");
                            mpu.getPreviewActivity().logoutMPU(); // 退出登陆
                            mpu.getPreviewActivity().bManaualOffLine = false; // 不是手动退出登陆
                        } catch (Exception e) {
                            Log.w(TAG, "" + e.toString());
                        }
                        Log.i(TAG, "连接指定WiFi后MPU重新登录");
                        // 设置登陆设备的IP和端口号
                        mpu.getServerParam().szServerAddr = localIP;
                        mpu.getServerParam().iServerPort = localPort;
                    }
                    Log.i(TAG, "MPU登录了");
                    mpu.getPreviewActivity().loginMPU(); // 开始登陆
                } else if (msg.what == WIFI_DISCONNECT) {
                    // 当前登录的是局域网地址（或无地址）时，退出登录并恢复原服务器的IP和端口后重新登录
                    if (mpu.getServerParam().szServerAddr == null || mpu.getServerParam().szServerAddr.equals(localIP)) {
                        mpu.getPreviewActivity().logoutMPU(); // 退出登陆
                        mpu.getPreviewActivity().bManaualOffLine = false; // 不是手动退出登陆
                        Log.i(TAG, "addr=" + mpu.getServerParam().szServerAddr);
                        Log.i(TAG, "port=" + mpu.getServerParam().iServerPort);
                        // 断开指定WiFi后ip和端口恢复为记录的或历史记录的ip和端口
                        if (!"".equals(oldServerIp) && oldServerIp != null && oldPort != 0) {
                            Log.i(TAG, "oldServerIp=" + oldServerIp);
                            Log.i(TAG, "oldPort=" + oldPort);
                            mpu.getServerParam().szServerAddr = oldServerIp;
                            mpu.getServerParam().iServerPort = oldPort;
                        } else if (mpu.getServerParam().szServerAddr != null && !"".equals(mpu.getServerParam().szServerAddr)) {
                            if (localIP.equals(mpu.getServerParam().szServerAddr) && localPort == mpu.getServerParam().iServerPort) {
                                Log.i(TAG, "getOldServerIp44=" + getOldServerIp());
                                Log.i(TAG, "getOldPort44=" + getOldPort());
                                mpu.getServerParam().szServerAddr = getOldServerIp();
                                mpu.getServerParam().iServerPort = getOldPort();
                            }
                        } else {
                            Log.i(TAG, "getOldServerIp33=" + getOldServerIp());
                            Log.i(TAG, "getOldPort33=" + getOldPort());
                            mpu.getServerParam().szServerAddr = getOldServerIp();
                            mpu.getServerParam().iServerPort = getOldPort();
                        }
                        mpu.getPreviewActivity().loginMPU(); // 重新登陆
                    }
                }
            }
        }

        ;
    };

    /*Wifi 改变、断开或连接的广播接收者*/
    private BroadcastReceiver wifiChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Only this action is registered; states other than DISCONNECTED and CONNECTED, such
            // as CONNECTING, are ignored.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "网络断开");
                    Log.i(TAG, "wifi断开 szServerAddr = " + mpu.getServerParam().szServerAddr);
                    // Removing the pending message first collapses a burst of broadcasts into one
                    // action 1 second after the last one.
                    handler.removeMessages(WIFI_DISCONNECT);
                    Utils.sendMessageDelayed(handler, WIFI_DISCONNECT, 1 * 1000);
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    Log.i(TAG, "网络连接");
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    Log.i(TAG, "连接到网络 " + wifiInfo.getSSID());
                    handler.removeMessages(WIFI_CONNECT);
                    Utils.sendMessageDelayed(handler, WIFI_CONNECT, wifiInfo.getSSID(), 1 * 1000);
                }
            }
        }
    };

    // 获取MPU的IP和端口
    private String getOldServerIp() {
        // Reads history only while nothing is remembered. The loop does not break, so the last
        // entry with a non-empty address supplies both IP and port and is cached in the statics.
        // It returns null or empty if no entry qualifies.
        if ("".equals(oldServerIp) || oldServerIp == null) {
            HistoryDBTools tool = new HistoryDBTools(helper);
            ArrayList<LoginInfoEntity> oldEntity = tool.getAllLoginInfo();
            for (int i = 0; i < oldEntity.size(); i++) {
                if (!TextUtils.isEmpty(oldEntity.get(i).getSzServerAddr())) {
                    oldServerIp = oldEntity.get(i).getSzServerAddr();
                    oldPort = oldEntity.get(i).getiServerPort();
                }
            }
            tool.close();
        }
        return oldServerIp;
    }

    // 获取旧端口
    private int getOldPort() {
        // Takes the port of the first history entry whatever its address; after getOldServerIp has
        // found an entry, the port is already non-zero and the database is not read.
        if (oldPort == 0) {
            HistoryDBTools tool = new HistoryDBTools(helper);
            ArrayList<LoginInfoEntity> oldEntity = tool.getAllLoginInfo();
            if (oldEntity.size() > 0) {
                oldPort = oldEntity.get(0).getiServerPort();
            }
            tool.close();
        }
        return oldPort;
    }

    // 记录连接的服务器IP和端口
    public void setOldServerIpAndPort(String tempServerIp, int tempPort) {
        // Skipping null and the LAN address keeps a LAN login from overwriting the remembered
        // regular server; the port is stored without a check.
        if (tempServerIp != null && !tempServerIp.equals(localIP)) {
            oldServerIp = tempServerIp;
            oldPort = tempPort;
        }
    }
}
