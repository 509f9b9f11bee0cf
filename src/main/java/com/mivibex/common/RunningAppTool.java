/*
 * Reports whether any of up to 100 running tasks has both its top and its base activity in the
 * given package.
 */
package com.mivibex.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RunningAppTool {
    public static boolean isRunningApp(Context context,String packagename) {
        boolean isAppRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

     // 100表示取的最大的任务数，info.topActivity表示运行在最上层的Activity，baseActivity表示运行在最下面的Activity
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packagename) && info.baseActivity.getPackageName().equals(packagename)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
