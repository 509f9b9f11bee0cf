/*
 * Derives identity values for the handset: an IMEI-like string and a 32-bit device id. getImeiInfo
 * picks its source by model. "T6A" reads a serial property and left-fills it to 16 chars from a
 * fixed prefix, Z128 devices read an IMEI property, and other devices query TelephonyManager
 * behind the READ_PHONE_STATE permission. getStringDefaultDevice turns either a vendor device id
 * (model "msm8953 for arm64") or the last 7 chars of the IMEI or MAC into a short hex-like string,
 * which getIntDefaultDevice parses as hex into an int. Hidden system properties are read through
 * reflection on android.os.SystemProperties.
 */
package com.mivibex.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlezo.autosdk.user.UserSettingManager;

import java.lang.reflect.Method;

/**
 * 该类的作用是为了获取手机的SN码
 */
public class MPUDefaultDevice {
    private Context context;
    private static  String TAG="MPUDefaultDevice";
    public MPUDefaultDevice(Context context) {
        this.context = context;
    }


    /**
     * 获取本机的MAC地址
     */
    private String getMacAddress(){
        // Returns the Wi-Fi MAC with its colons removed. Any exception, such as a missing service,
        // connection info or address, is logged and turned into null, which getStringDefaultDevice
        // treats as "no MAC".
        try{
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            return info.getMacAddress().replace(":","");
        }catch (Exception e){
            Log.e("MPUDefaultDevice","getMacAddress--->"+e.getMessage());
        }
        return null;
    }



    /**
     * 读取 sn
     *
     * @param key
     *            要读取的属性值
     * @param def
     *            读取失败的默认值
     */
    public static String getSystemPropertiesString(String key, String def) {

        try {
            // Looks up the hidden SystemProperties.get(String, String) on the first call only and
            // keeps it in the static getStringMethod for later calls.
            if (getStringMethod == null) {
                Class SystemProperties = Class
                        .forName("android.os.SystemProperties");
                getStringMethod = SystemProperties.getMethod("get", String.class,
                        String.class);
            }

            // The target method is static, so the receiver is null, and def is passed through as
            // the property's own default.
            return (String) getStringMethod.invoke(null, key, def);
        } catch (Exception e) {
            Log.e(TAG, "Platform error: " + e.toString());
            // Any reflection failure also yields def, so callers cannot tell a missing property
            // from an unreachable API.
            return def;
        }
    }


    /**
     * Unlike getSystemPropertiesString, this resolves the method on every call and passes
     * "unknown" as the property default. A missing property therefore returns "unknown", and
     * defaultValue comes back only when reflection throws.
     */
    public static String getProperty(String key,String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class );
            value = (String)(get.invoke(c, key, "unknown" ) );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Cache for the reflective lookup used by getSystemPropertiesString; getProperty does not read
     * it.
     */
    private static Method getStringMethod;

    public String getImeiInfo(){
        String getImei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.MODEL.equals("T6A")) {
            String serial = getSystemPropertiesString("gsm.serial","");
            // Keeps at most the first 16 chars of the serial, then trims them.
            String sn = serial.substring(0,Math.min(16,serial.length())).trim();;
            String str = "T6A0123456789123";
            // Short serials are left-filled from the fixed prefix so the result has 16 chars. For
            // example, with sn "ABC12" (5 chars), str.substring(0, 11) gives "T6A01234567", and
            // the result is "T6A01234567ABC12".
            if(sn.length() < 16){
                String str1 = str.substring(0,str.length()-sn.length());
                getImei = str1 + sn;
            }else {
                getImei = sn;
            }
            return getImei;
        } else if (Utils.isZ128()){
            String sn = getProperty("persist.radio.gsm.phone.imei","");
            // getProperty returns "unknown" for a missing property, and that value is mapped to an
            // empty IMEI here.
            getImei = "unknown".equals(sn) ? "" : sn;
            return getImei;
        }
        // Without READ_PHONE_STATE the method returns 15 zeros and does not query telephony at
        // all.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return  "000000000000000" ;
        }
        if (telephonyManager != null){
            // API 26 and up use getImei for slot 0, API 23 to 25 use getDeviceId for slot 0, and
            // older levels use the parameterless getDeviceId.
            if (Build.VERSION.SDK_INT >= 26) {
                getImei = telephonyManager.getImei(0);
            }else if(Build.VERSION.SDK_INT >= 23){
                getImei = telephonyManager.getDeviceId(0);
            }else {
                getImei = telephonyManager.getDeviceId();
            }
        }else{
            getImei = "000000000000000";
        }
        return getImei;
    }

    /**
     * 默认设备的id
     */
    private String getStringDefaultDevice() {
        // Stays null until a source succeeds. On the vendor path, null is what the method returns
        // when no usable id exists, and getIntDefaultDevice then yields -1.
        String ssidTail = null;
        if (Build.MODEL.equals("msm8953 for arm64")) {
            String deviceId = UserSettingManager.getInstance().GetDevID();
            // Only an 18-char vendor id is used. Ids containing "I6A1" keep their last 7 chars
            // with "2" in front; all others keep their last 8 chars.
            if(null != deviceId && deviceId.length() == 18) {
                    try {
                        if (deviceId.contains("I6A1")){
                            deviceId = deviceId.substring(deviceId.length() - 7);
                            deviceId = "2" + deviceId;
                        }else{
                            deviceId = deviceId.substring(deviceId.length() - 8);
                        }
                        ssidTail = deviceId;
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
              if (ssidTail != null){
                        try {
                            String tmpId = ssidTail;
                            // Reads the tail as a decimal long, keeps its low 32 bits and converts
                            // them to hex. For example, "12345678" becomes "bc614e", is padded to
                            // "0bc614e" and then prefixed to "20bc614e". Hex of 8 chars is kept
                            // unprefixed, and a non-numeric tail throws and stays as the decimal
                            // string.
                            tmpId = Integer.toHexString((int) (Long.parseLong(tmpId)));
                            if(tmpId.length()<8){
                                while (tmpId.length() < 7){
                                    tmpId = "0" + tmpId;
                                }
                                tmpId = "2" + tmpId;
                            }
                            ssidTail = tmpId;
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                }
            return ssidTail;
            }else {// 先取IMEI后7位，取不到再用MAC地址后7位
                try {
                    // Takes the last 7 chars of the IMEI. A null or too-short IMEI throws, is
                    // logged and leaves ssidTail null, while the 15-zero placeholder yields
                    // "0000000".
                    ssidTail = getImeiInfo().subSequence(getImeiInfo().length()-7,getImeiInfo().length()).toString();
                }catch (Exception e){
                    Log.e("MPUDefaultDevice","e--->"+e.getMessage());
                }
                if (ssidTail == null){
                    try {
                        ssidTail = getMacAddress().subSequence(getMacAddress().length()-7,getMacAddress().length()).toString();
                    }catch (Exception e){
                        Log.e("MPUDefaultDevice","e--->"+e.getMessage());
                    }
                }
                // Both the all-zero placeholder tail and a total failure fall back to a fixed
                // tail. This gives the same "2aff8866" that getIntDefaultDeviceWithNoIMEI parses.
                if (ssidTail == null || ssidTail.equals("0000000")){
                    ssidTail = "aff8866";
                }
                // The "2" prefix makes 8 chars, and getIntDefaultDevice reads all of them as hex,
                // IMEI digits included.
                return "2" + ssidTail;
            }
    }

    /**
     * 获取device id
     * @return device id
     */
    public int getIntDefaultDevice() {
        int id = -1;
        try {
            // Parses the string as hex into a long and keeps the low 32 bits, so 8-digit values
            // above 7fffffff become negative. A null or non-hex string throws and leaves -1.
            id = (int)Long.parseLong(this.getStringDefaultDevice(),16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 无IMEI信息时的DeviceId
     */
    static int getIntDefaultDeviceWithNoIMEI(){
        int id = -1;
        try {
            // Parses the same fixed value that getStringDefaultDevice falls back to when neither
            // IMEI nor MAC gives a usable tail.
            id = (int)Long.parseLong("2aff8866",16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 获取device id
     * @return device id
     */
    public static int getIntDefaultDeviceForHytera() {
        int id = -1;
        try {
            // Parses a fixed hex literal the same way; because the literal is valid hex, the parse
            // cannot throw.
            id = (int)Long.parseLong("2098968a",16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


}
