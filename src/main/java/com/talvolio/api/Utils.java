/*
 * Provides static helpers for the detector: JPEG encoding, MD5 hex hashing and a usage-count store
 * in one SharedPreferences file. saveLog adds deltas to four counters (DT, DS, ST, SS). syncLog
 * runs on a new thread and snapshots those counters with device details into a JSON log, then
 * posts it as a signed form. On a confirmed reply it subtracts exactly that snapshot, so counts
 * added during the upload survive. Device id, a generated uuid and the CPU name are cached in the
 * same preferences after the first lookup. The counter methods lock on the class so their
 * read-modify-write steps do not interleave.
 */
package com.talvolio.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static String offileServer = "http://offlinelog.talvolio.com/log/newlog";
    /**
     * Name of the preferences file holding the counters, the cached device values and lastupdate.
     */
    private static String PRE_NAME = "com_megvii_api";
    private static String sdk_name = "FacePlusPlus Offline SDK (Android-0.9)";

    /**
     * Always encodes as JPEG at quality 80; a failure while closing the in-memory stream is
     * ignored.
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] bitmapBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
        }
        return bitmapBytes;
    }

    /**
     * Returns null when DT and ST are both zero, which makes syncLog skip the upload; otherwise
     * the two count/success pairs go under call_info.method.
     */
    private static String getLogString(Context context) throws JSONException {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME, 0);
        JSONObject object = new JSONObject();
        object.put("app_name", context.getPackageName());
        object.put("sdk_name", sdk_name);
        object.put("device_id", getImei(context));
        // The mac_addr field carries the generated uuid from getUUID.
        object.put("mac_addr", getUUID(context));
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("cpu", getCpuInfo(context));
        deviceInfo.put("os", "android_" + Build.VERSION.SDK_INT);
        object.put("device_info", deviceInfo);
        object.put("ip_addr", getLocalIpAddress());
        // Seconds since the epoch.
        object.put("timestamp", System.currentTimeMillis() / 1000);
        JSONObject methodStatic = new JSONObject();
        methodStatic.put("count", sp.getInt("ST", 0));
        methodStatic.put("success", sp.getInt("SS", 0));
        JSONObject methodDynamic = new JSONObject();
        methodDynamic.put("count", sp.getInt("DT", 0));
        methodDynamic.put("success", sp.getInt("DS", 0));
        if (sp.getInt("DT", 0) + sp.getInt("ST", 0) != 0) {
            JSONObject method = new JSONObject();
            method.put("detect_static", methodStatic);
            method.put("detect_dynamic", methodDynamic);
            JSONObject callInfo = new JSONObject();
            callInfo.put("method", method);
            object.put("call_info", callInfo);
            return object.toString();
        }
        return null;
    }

    /**
     * Generates a random UUID once and stores it, so later calls return the same value while the
     * preferences keep it.
     */
    private static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME, 0);
        if (sp.contains("uuid")) {
            return sp.getString("uuid", "");
        }
        String uuid = UUID.randomUUID().toString();
        saveString(sp, "uuid", uuid);
        return uuid;
    }

    /**
     * Cached after the first lookup; the stored value is whatever getDeviceId returned that time.
     */
    private static String getImei(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME, 0);
        if (sp.contains("imei")) {
            return sp.getString("imei", "");
        }
        String imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        saveString(sp, "imei", imei);
        return imei;
    }

    /**
     * Builds the CPU string from the first line of /proc/cpuinfo by dropping its first two
     * whitespace-separated tokens and joining the rest, each followed by a space; only that string
     * is cached and returned.
     */
    private static String getCpuInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME, 0);
        if (sp.contains("cpuinfo")) {
            return sp.getString("cpuinfo", "");
        }
        String[] result = {"", ""};
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            String localArray = localBufferedReader.readLine();
            String[] arrayOfString1 = localArray.split("\\s+");
            for (int i = 2; i < arrayOfString1.length; i++) {
                result[0] = String.valueOf(result[0]) + arrayOfString1[i] + " ";
            }
            String localArray2 = localBufferedReader.readLine();
            String[] arrayOfString2 = localArray2.split("\\s+");
            result[1] = String.valueOf(result[1]) + arrayOfString2[2];
            localBufferedReader.close();
        } catch (IOException e) {
        }
        // Whatever was gathered before an IOException is still cached, so a failure before the
        // first line is read caches an empty string.
        saveString(sp, "cpuinfo", result[0]);
        return result[0];
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null if none
     * is found or a SocketException occurs.
     */
    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address)) {
                        return ip.getHostAddress();
                    }
                }
            }
            return null;
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
            return null;
        }
    }

    private static void saveString(SharedPreferences sp, String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the cached value is stored before the caller returns it.
        editor.commit();
    }

    private static void clearAll(Context context) {
        // Zeroes all four counters in one commit and records the current time as lastupdate.
        SharedPreferences.Editor editor = context.getSharedPreferences(PRE_NAME, 0).edit();
        editor.putInt("DT", 0);
        editor.putInt("DS", 0);
        editor.putInt("ST", 0);
        editor.putInt("SS", 0);
        editor.putLong("lastupdate", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Subtracts the uploaded snapshot by passing negated values to saveLog; if DT was 7 and 5 were
     * sent, 2 remain for the next upload. Java monitors are reentrant, so calling synchronized
     * saveLog here does not block.
     */
    private static synchronized void clearReported(Context context, int dt, int ds, int st, int ss) {
        saveLog(context, -dt, -ds, -st, -ss);
        SharedPreferences.Editor editor = context.getSharedPreferences(PRE_NAME, 0).edit();
        editor.putLong("lastupdate", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Adds each delta to its stored counter, reading missing keys as 0, and writes all four in one
     * commit; negative deltas come from clearReported.
     */
    public static synchronized void saveLog(Context context, int intDT, int intDS, int intST, int intSS) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        int DT = sp.getInt("DT", 0);
        editor.putInt("DT", DT + intDT);
        int DS = sp.getInt("DS", 0);
        editor.putInt("DS", DS + intDS);
        int ST = sp.getInt("ST", 0);
        editor.putInt("ST", ST + intST);
        int SS = sp.getInt("SS", 0);
        editor.putInt("SS", SS + intSS);
        editor.commit();
    }

    public static void syncLog(final Context context, final String keyString, final String secret) {
        // Returns at once; the caller gets no result, and all failures stay on this thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String log;
                    int sentDT, sentDS, sentST, sentSS;
                    // Reads the log and the four counters under the same class lock as saveLog, so
                    // the snapshot to subtract matches what the log reports.
                    synchronized (Utils.class) {
                        log = Utils.getLogString(context);
                        SharedPreferences sp = context.getSharedPreferences(Utils.PRE_NAME, 0);
                        sentDT = sp.getInt("DT", 0);
                        sentDS = sp.getInt("DS", 0);
                        sentST = sp.getInt("ST", 0);
                        sentSS = sp.getInt("SS", 0);
                    }
                    // null means both totals were zero, so nothing is sent.
                    if (log == null) {
                        return;
                    }
                    HttpPost httppost = new HttpPost(Utils.offileServer);
                    // The same seconds value goes into both the timestamp field and the serial.
                    long timestamp = System.currentTimeMillis() / 1000;
                    List<NameValuePair> postData = new ArrayList<>();
                    postData.add(new BasicNameValuePair("partner_id", keyString));
                    postData.add(new BasicNameValuePair("timestamp", new StringBuilder(String.valueOf(timestamp)).toString()));
                    postData.add(new BasicNameValuePair("serial", Utils.getSerial(keyString, secret, timestamp)));
                    postData.add(new BasicNameValuePair("log", log));
                    httppost.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpResponse response = httpclient.execute(httppost);
                        // Counters are reduced only on HTTP 200 with status 1 in the JSON body;
                        // any other outcome leaves them to be sent next time.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            JSONObject json = Utils.getJSONFromHttpEntity(response.getEntity());
                            int status = json.getInt("status");
                            if (status == 1) {
                                Utils.clearReported(context, sentDT, sentDS, sentST, sentSS);
                            }
                        }
                    } finally {
                        // Runs on every path out of the request, including exceptions.
                        httpclient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reads the body line by line, appending a newline to each, then parses it; a read error is
     * printed, and whatever text was read before it is parsed.
     */
    private static JSONObject getJSONFromHttpEntity(HttpEntity entity) throws IllegalStateException, JSONException {
        String line;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(String.valueOf(line) + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e3) {
            }
        }
        return new JSONObject(sb.toString());
    }

    // Request signature: MD5 of partner id, secret and timestamp
    private static String getSerial(String keyString, String secret, long timestamp) {
        // Concatenates in the order key, secret, timestamp; String.valueOf turns a null key into
        // "null".
        String md5 = String.valueOf(keyString) + secret + timestamp;
        String serial = MD5(md5);
        return serial;
    }

    /**
     * Returns 32 lowercase hex digits; null input gives null, and an unavailable MD5 algorithm
     * gives an empty string.
     */
    public static String MD5(String s) {
        if (s == null) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = s.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char is narrowed to its low 8 bits, for example 'A' becomes 0x41.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = messageDigest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i2 = 0; i2 < md5Bytes.length; i2++) {
            // Masking with 255 makes the byte unsigned, and values below 16 get a leading zero so
            // every byte gives two digits, for example 0x0a becomes "0a".
            int val = md5Bytes[i2] & 255;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
