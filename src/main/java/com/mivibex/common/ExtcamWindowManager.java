package com.mivibex.common;

import android.content.Context;
import android.view.WindowManager;

import com.mivibex.view.FloatWindowExtcamView;

/**
 * Holds the floating external-camera window (FloatWindowExtcamView) shown over other apps.
 */
public class ExtcamWindowManager {
    private static FloatWindowExtcamView smallWindow;

    /** Takes the floating window off the screen. */
    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }
}
