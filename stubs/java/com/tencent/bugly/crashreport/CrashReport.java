// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport): records the app id it is set up with and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.i("CrashReport", "crash reporting off here, app id " + id);
    }
}
