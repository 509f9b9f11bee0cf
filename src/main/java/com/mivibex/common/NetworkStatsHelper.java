/*
 * Reports mobile-network traffic for the app whose package is looked up in the constructor, and
 * checks whether usage access and mobile data are enabled. On API 23 and later, each traffic query
 * asks NetworkStatsManager for that uid's mobile buckets between a start time and now. It adds up
 * the bytes of buckets whose uid matches and converts the total to whole mebibytes through
 * getPrintSize. Older releases fall back to TrafficStats counters. The uid and context are stored
 * once by the constructor and reused by the queries and the permission check. A failure inside a
 * query gives 0 instead of an exception.
 */
package com.mivibex.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class NetworkStatsHelper {
    /**
     * Uid of the looked-up package; it stays 0 if the constructor's lookup fails, and the queries
     * then filter on uid 0.
     */
    int packageUid;
    /**
     * Type values for getAllMonthOrDayMobile: 1 counts from local midnight today, 2 from the start
     * of the month, and any other value from time 0.
     */
    public static final int ALL_MONTH_MOBILE = 2;
    public static final int ALL_DAY_MOBILE = 1;
    // 下载流量
    public static final int DOWNLOAD_CAPACITY = 1;
    // 上传流量
    public static final int UPLOAD_CAPACITY = 2;
    /**
     * Fetched again from the context on each query and kept in this field.
     */
    NetworkStatsManager networkStatsManager;
    private Context mContext;

    /**
     * mContext is stored before the lookup, so hasPermissionToReadNetworkStats still works when
     * the package is not found; that case only prints the stack trace.
     */
    public NetworkStatsHelper(Context mContext) {
        ApplicationInfo ai;
        try {
            this.mContext = mContext;
            ai = mContext.getPackageManager().getApplicationInfo("com.mivibex.mpu", PackageManager.GET_META_DATA);
            packageUid = ai.uid;
        } catch (PackageManager.NameNotFoundException pnfe) {
            pnfe.printStackTrace();
        }
    }

    /**
     * 获取一天或一个月使用流量
     * 每天计时从0点0分开始 一个月从每个月第一天开始计算
     * 获取手机卡信息
     */
    public int getAllMonthOrDayMobile(Context context, int type) {

        // Below API 23 NetworkStatsManager is unavailable, so no figure is computed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        long rxTop = 0;
        long time;
        try {
            if (type == ALL_DAY_MOBILE) {
                time = getTimesmorning();
            } else if (type == ALL_MONTH_MOBILE) {
                time = getTimesMonthmorning();
            } else {
                time = 0;
            }

            // The subscriber id selects which SIM's mobile traffic is queried; a failure here or
            // in the query lands in the catch and gives 0.
            networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            // 获取手机卡信息
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(
                    ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                    time, // 开始时间
                    System.currentTimeMillis(), // 结束时间
                    packageUid);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            // The do-while reads the first bucket before asking hasNextBucket, then keeps reading
            // while more remain; received and sent bytes go into one total.
            do {
                networkStats.getNextBucket(bucket);
                int uid = bucket.getUid();
                if (packageUid == uid) {
                    // 获取对于uid的流量信息
                    rxTop += bucket.getRxBytes();
                    rxTop += bucket.getTxBytes();
                }
            } while (networkStats.hasNextBucket());
            networkStats.close();
            // Example: a total of 5,767,168 bytes becomes 5632 KiB and then 5 MiB; anything under
            // 1,048,576 bytes reports 0.
            return getPrintSize(rxTop);
        } catch (Exception e) { // the SDK no longer declares RemoteException here
            return 0;
        }
    }

    /**
     * 获取当前应用使用流量
     *
     * @param context
     * @param type    (1.下载流量大小 2.上传流量大小；)
     */
    public int getAllMB(Context context, int type) {

        // Before API 23 the per-uid TrafficStats counters are used instead; they count all
        // interfaces since boot, and a type other than 1 or 2 gives 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (type == DOWNLOAD_CAPACITY) {
                    return getPrintSize(TrafficStats.getUidRxBytes(packageUid));
                } else if (type == UPLOAD_CAPACITY) {
                    return getPrintSize(TrafficStats.getUidTxBytes(packageUid));
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }
        try {
            long rxTop = 0;
            long txTop = 0;
            // A start time of 0 makes the query cover all recorded history up to now.
            long time = 0;
            networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(
                    ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                    time, // 开始时间
                    System.currentTimeMillis(), // 结束时间
                    packageUid);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            // Unlike the day/month method, received and sent bytes are kept apart so that type can
            // pick one after the loop.
            do {
                networkStats.getNextBucket(bucket);
                int uid = bucket.getUid();
                if (packageUid == uid) {
                    // 获取对于uid的流量信息
                    rxTop += bucket.getRxBytes();
                    txTop += bucket.getTxBytes();
                }
            } while (networkStats.hasNextBucket());
            networkStats.close();
            if (type == DOWNLOAD_CAPACITY) {
                return getPrintSize(rxTop);
            } else if (type == UPLOAD_CAPACITY) {
                return getPrintSize(txTop);
            }
            return 0;
        } catch (Exception e) { // the SDK no longer declares RemoteException here
            return 0;
        }
    }

    /**
     * Only the mobile type has a subscriber id; other types get an empty string.
     */
    private String getSubscriberId(Context context, int networkType) {
        if (ConnectivityManager.TYPE_MOBILE == networkType) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        }
        return "";
    }

    /**
     * 获取当天0时
     */
    public static long getTimesmorning() {
        // Uses the default time zone; only the time-of-day fields are zeroed, so the date stays
        // today.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取月的0时
     */
    @SuppressLint("WrongConstant")
    public long getTimesMonthmorning() {
        Calendar cal = Calendar.getInstance();
        // Sets hour, minute and second to 0 on today's date, then moves the day to the month's
        // first; for example, any time on the 17th becomes 00:00:00 on the 1st of the same month.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                        .get(Calendar.DAY_OF_MONTH), 0, // 这里传入0，下面 cal.getActualMinimum时，就会得到0:00
                0, 0);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTimeInMillis();
    }

    // 格式化
    private int getPrintSize(long size) {
        // Two integer divisions by 1024 turn bytes into whole MiB and drop any remainder before
        // the cast to int.
        size = size / 1024;
        size = size / 1024;
        return (int) size;
    }

    /**
     * 判断移动数据是否开启
     */
    public boolean getMobileEnable(Context context) {
        // Calls the no-argument getMobileDataEnabled through reflection, where the null argument
        // arrays mean no parameters; if the method is missing or the call fails, the result is
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        Class[] argClasses = null;
        Object[] argObject = null;
        Boolean isOpen = false;
        try {
            Method method = cmClass.getMethod("getMobileDataEnabled", argClasses);
            isOpen = (Boolean) method.invoke(cm, argObject);
            return isOpen;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在android 6.0后 需要设置 特殊权限
     * 在 "使用情况访问权限 "中开启
     */
    public boolean hasPermissionToReadNetworkStats() {
        // Below API 23 no usage-access grant is needed, so access is assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (isNoSwitch(mContext)) {
            return true;
        }
        return false;
    }

    private boolean isNoSwitch(Context context) {
        // Queries usage stats from time 0 to now; a non-empty list is taken to mean that usage
        // access has been granted.
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager)
                context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST, 0, ts);
        return queryUsageStats != null && !queryUsageStats.isEmpty();
    }
}
