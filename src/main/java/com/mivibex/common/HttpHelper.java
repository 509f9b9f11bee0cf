/*
 * Builds JSON notification bodies that carry a Base64 image and posts such text to a URL over
 * HTTP, with helpers for random identifiers and a text timestamp. getJsonPayload uses getRandomID
 * and getTriggerTime while filling in the body, and httpPostWithJson sends a body and returns the
 * server's reply text. Failures are printed or logged rather than thrown, and reach callers as a
 * null result.
 */
package com.mivibex.common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    private final static String TAG = "HttpHelper";

    /**
     * imgPath is used as the target URL. Returns the response body only for status 200; any other
     * status, an I/O error during the request, or an error while reading the body gives null.
     */
    public static String httpPostWithJson(Context context, String json, String imgPath) {
        HttpPost httpPost = new HttpPost(imgPath);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 encoding fails, the entity stays null and the request is still sent without a
        // body.
        if (stringEntity != null) {
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/VIID+JSON");
        }
        httpPost.setEntity(stringEntity);
        HttpResponse httpResponse = null;
        // A new client is created on every call and shut down before returning.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            httpResponse = httpClient.execute(httpPost);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (httpResponse != null) {
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                try {
                    String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    // On this success path the connection manager is shut down here, because the
                    // return skips the final shutdown below.
                    httpClient.getConnectionManager().shutdown();
                    Log.e(TAG, result);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "HttpPost方式请求失败" + httpResponse.getStatusLine().getStatusCode());
            }

        }
        httpClient.getConnectionManager().shutdown();
        return null;

    }

    public static String getSessionId() {
        String uuid = UUID.randomUUID().toString();
        // A UUID string has hyphens at positions 8, 13, 18 and 23; joining the five substrings
        // drops them and leaves 32 hex characters.
        String SessionId = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23)
                + uuid.substring(24);
        return SessionId;
    }

//    获取随机ID
    public static String getRandomID() {
        // The result lies between 1,000,000,000 and 9,999,999,999, so it is held in a long.
        long num = (long) ((Math.random() * 9 + 1) * 1000000000);
        return String.valueOf(num);
    }

    public static String _getJsonPayload(byte[] bytes, Context context) {
        // Compact body with a single image of Type 11. FaceID and SourceID each get their own
        // random 10-digit value, while the other identifiers are fixed text.
        String s = "{\"SubscribeNotificationList\":\n" +
                "{\"SubscribeNotificationObject\":\n" +
                "[{\"FaceObjectList\":\n" +
                "{\"FaceObject\":\n" +
                "[{\"AccompanyNumber\":0,\"AgeLowerLimit\":0,\"AgeUpLimit\":0,\"DeviceID\":\"" + ((MPUApplication) context.getApplicationContext()).getServerParam().iDeviceID + "\",\"FaceID\":\"" + getRandomID() + "\",\"InfoKind\":0,\"IsCriminalInvolved\":0,\"IsDetainees\":0,\"IsSuspectedTerrorist\":2,\"IsSuspiciousFace\":0,\"IsVictim\":0,\n" +
                "\"SourceID\":\"" + getRandomID() + "\",\"SubImageList\":\n" +
                "{\"SubImageInfoObject\":[\n" +
                "{\"Data\":\"" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\",\n" +
                "\"Height\":0,\"Type\":\"11\",\"Width\":0}]}}]},\"InfoIDs\":\"201812231620080812018122316200820181223162008379\",\"NotificationID\":\"201812231620080812018122316200820181223162008996\",\"SubscribeID\":\"201812231620080812018122316200820181223162008563\",\"TriggerTime\":\"Sun Dec 23 16:20:08 CST 2018\"}]}}";
        // The whole body is logged, including the Base64 image data.
        Log.d(TAG, "" + s);
        return s;
    }

    public static String getJsonPayload(byte[] bytes, Context context) {
        // NO_WRAP keeps the Base64 text free of line breaks, so it fits inside a single JSON
        // string value.
        String encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        // Unlike _getJsonPayload, this body holds the same image twice, as Type 14 and Type 11.
        // FaceID is fixed text, TriggerTime is filled from the current time, and DeviceID is
        // written in decimal inside quotes.
        String face = "{\n" +
                "\t\"SubscribeNotificationListObject\": {\n" +
                "\t\t\"SubscribeNotificationObject\": [\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"FaceObjectList\": {\n" +
                "\t\t\t\t\t\"FaceObject\": [\n" +
                "\t\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\t\"AccompanyNumber\": 0,\n" +
                "\t\t\t\t\t\t\t\"AgeLowerLimit\": 0,\n" +
                "\t\t\t\t\t\t\t\"AgeUpLimit\": 0,\n" +
                "\t\t\t\t\t\t\t\"DeviceID\": \"" + ((MPUApplication) context.getApplicationContext()).getServerParam().iDeviceID + "\",\n" +
                "\t\t\t\t\t\t\t\"FaceID\": \"" + "201812231620080802018122316200820181223162008510" + "\",\n" +
                "\t\t\t\t\t\t\t\"InfoKind\": 0,\n" +
                "\t\t\t\t\t\t\t\"IsCriminalInvolved\": 0,\n" +
                "\t\t\t\t\t\t\t\"IsDetainees\": 0,\n" +
                "\t\t\t\t\t\t\t\"IsSuspectedTerrorist\": 2,\n" +
                "\t\t\t\t\t\t\t\"IsSuspiciousFace\": 0,\n" +
                "\t\t\t\t\t\t\t\"IsVictim\": 0,\n" +
                "\t\t\t\t\t\t\t\"SourceID\": \"" + getRandomID() + "\",\n" +
                "\t\t\t\t\t\t\t\"SubImageList\": {\n" +
                "\t\t\t\t\t\t\t\t\"SubImageInfoObject\": [\n" +
                "\t\t\t\t\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Data\": \"" + encodedString + "\",\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Height\": 0,\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Type\": \"14\",\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Width\": 0\n" +
                "\t\t\t\t\t\t\t\t\t},\n" +
                "\t\t\t\t\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Data\": \"" + encodedString + "\",\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Height\": 0,\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Type\": \"11\",\n" +
                "\t\t\t\t\t\t\t\t\t\t\"Width\": 0\n" +
                "\t\t\t\t\t\t\t\t\t}\n" +
                "\t\t\t\t\t\t\t\t]\n" +
                "\t\t\t\t\t\t\t}\n" +
                "\t\t\t\t\t\t}\n" +
                "\t\t\t\t\t]\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"InfoIDs\": \"201812231620080812018122316200820181223162008379\",\n" +
                "\t\t\t\t\"NotificationID\": \"201812231620080812018122316200820181223162008996\",\n" +
                "\t\t\t\t\"SubscribeID\": \"201812231620080812018122316200820181223162008563\",\n" +
                "\t\t\t\t\"TriggerTime\": \"" + getTriggerTime() + "\"\n" +
                "\t\t\t}\n" +
                "\t\t]\n" + "\t}\n" + "}";
        Log.d(TAG, "" + face);
        return face;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
     * weekDays; Wednesday is 4 and gives "Wed". The day is taken in the default time zone.
     */
    public static String getWeek(Date triggerTime) {
        String[] weekDays = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(triggerTime);
        int i = cal.get(Calendar.DAY_OF_WEEK);
        int w = i - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    static String getTriggerTime() {
        // The trailing space in this pattern separates the time from the "CST " text added below.
        SimpleDateFormat mDateFormat1 = new SimpleDateFormat("dd HH:mm:ss ");
        String week = getWeek(new Date());
        // The year is appended last, after the zone label "CST", which is literal text and is not
        // read from the device time zone.
        SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy");
        // The month is the full English name of the current month. The day and time come from the
        // system clock, for example "Mon June 05 14:03:22 CST 2024".
        String mTime = week + " " + new SimpleDateFormat("MMMM", Locale.US).format(new Date()) + " " + mDateFormat1.format(new Date()) + "CST " + mDateFormat2.format(new Date());
        Log.d(TAG, mTime);
        return mTime;
    }
}
