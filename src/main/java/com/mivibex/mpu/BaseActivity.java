/*
 * Base activity for the app's screens that changes hardware key handling on one device model
 * matched by Build.MODEL. Every other model gets the stock Activity behaviour.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On that model Back closes the screen on key up and F6 is swallowed. The key-down handler
        // swallows both keys too, so no default action runs for them.
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_F6) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_F6) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
