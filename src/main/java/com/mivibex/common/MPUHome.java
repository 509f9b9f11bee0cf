package com.mivibex.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Which activity is on top of the screen.
 */
public class MPUHome {
    /** True when the top activity's class has the given simple name. */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        if (list == null || list.isEmpty()) {
            return false;
        }
        ComponentName top = list.get(0).topActivity;
        if (top == null) {
            return false;
        }
        String className = top.getClassName();
        return className.substring(className.lastIndexOf('.') + 1).equals(activityName);
    }
}
