/*
 * Shows toasts whose layout follows how the device is held. One shared instance is created lazily
 * by init, and its constructor enables an orientation listener that keeps writing the latest angle
 * into a static field. makeText maps that angle to a horizontal or vertical layout, inflates it
 * and puts the text in. It then reconfigures the shared instance, which the caller shows.
 */
package com.mivibex.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.mpu.R;

/**
 * 随屏幕方向切换布局的 Toast
 */
public class OrientationToast extends Toast {

    /**
     * Every factory call reuses and reconfigures this single toast, so a second makeText replaces
     * the view set by the first.
     */
    private static OrientationToast result = null;
    /**
     * Last angle in degrees reported by the listener; it is 0 until the first event arrives.
     */
    private static int orientation;
    private static final int HORIZONTAL_TOAST = 0;
    private static final int VERTICAL_TOAST = 1;

    public OrientationToast(Context context) {
        super(context);
        new MyOrientationEventListener(context).enable();
    }

    /**
     * Prevent an accidental creation
     */
    public static void init(Context context) {
        if (result == null) {
            result = new OrientationToast(context);
        }
    }

    public static OrientationToast makeText(Context context, CharSequence text, int duration) {
        if (result == null) {
            init(context);
        }
        if (getScreenDirection(orientation) == HORIZONTAL_TOAST) {
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.toast_layout, null);
            TextView tv = (TextView) v.findViewById(R.id.mpu_toast_txt);
            tv.setText(text);
            result.setView(v);
            result.setDuration(duration);
            return result;
        } else {
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.toast_layout_rotation, null);
            TextView tv = v.findViewById(R.id.mpu_toast_txt);
            tv.setText(text);
            result.setView(v);
            result.setDuration(duration);
            // Centering is stored on the shared toast and carries over to later calls that do not
            // set gravity themselves.
            result.setGravity(Gravity.CENTER, 0, 0);
            return result;
        }
    }

    /**
     * Always uses the horizontal layout, whatever the current angle.
     */
    public static OrientationToast makeTextForHorizontal(Context context, CharSequence text, int duration) {
        if (result == null) {
            init(context);
        }
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.mpu_toast_txt);
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);
        return result;
    }

    private static int getScreenDirection(int orientation) {
        // Angles 45–134 and 225–314 count as horizontal and the rest as vertical; for example, 90
        // gives horizontal, 200 gives vertical, and -1, reported when the device lies flat, gives
        // vertical.
        if (orientation < 45) {
            return VERTICAL_TOAST;
        }
        else if (orientation < 135) {
            return HORIZONTAL_TOAST;
        }
        else if (orientation < 225) {
            return VERTICAL_TOAST;
        }
        else if (orientation < 315) {
            return HORIZONTAL_TOAST;
        }
        else {
            return VERTICAL_TOAST;
        }
    }

    private class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // Stores the raw angle with no smoothing or filtering.
            orientation = rotation;

        }
    }

}
