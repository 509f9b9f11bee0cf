package com.mivibex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyLifecycleHandlerTest {

    @Test
    public void foregroundWhileAnActivityIsResumed() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        assertFalse(MyLifecycleHandler.isApplicationInForeground());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(MyLifecycleHandler.isApplicationInForeground());

        // Switching between two own activities keeps the app in the foreground
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertTrue(MyLifecycleHandler.isApplicationInForeground());

        second.pause().stop();
        assertFalse(MyLifecycleHandler.isApplicationInForeground());
    }
}
