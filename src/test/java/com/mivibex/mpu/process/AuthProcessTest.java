package com.mivibex.mpu.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivibex.bean.JNIMessage;
import com.mivibex.bill.AuthEntity;
import com.mivibex.coresdk.BVPU;
import com.mivibex.coresdk.CoreSDK;
import com.mivibex.coresdk.JNIMessageEvent;
import com.mivibex.mpu.service.MPUApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The licence check: the core's refusal reaches AuthProcess and platform login stays blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuthProcessTest.Host.class)
public class AuthProcessTest {
    /** The application object without its start-up (not under test here). */
    public static class Host extends MPUApplication {
        @Override
        public void onCreate() {
        }
    }

    @Test
    public void refusedLicenceLeavesLoginBlocked() throws Exception {
        MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
        assertEquals(AuthEntity.AUTH_STATUS_NONE, mpu.getAuthEntity().getAuthStatus());

        final ProcessManager manager = new ProcessManager();
        manager.addProcess(new AuthProcess(mpu));
        final List<Boolean> consumed = new ArrayList<Boolean>();
        BVPU.InitCoreSDK();
        BVPU.setMessageEvent(new JNIMessageEvent() {
            @Override
            public void onMessageFromNative(JNIMessage message) {
                consumed.add(manager.process(message));
            }
        });

        // what BillTool.auth() hands to Connection.bill()
        CoreSDK.NewAuth(mpu, "{\"szProductKey\":\"\",\"szAppType\":\"MPU\"}");
        long end = System.currentTimeMillis() + 15000;
        while (consumed.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, consumed.size());
        assertTrue(consumed.get(0));
        // the preview's login gate (bAuthStatus) passes only on AUTH_STATUS_SUCCESS
        assertNotEquals(AuthEntity.AUTH_STATUS_SUCCESS, mpu.getAuthEntity().getAuthStatus());
        assertEquals(AuthEntity.AUTH_STATUS_FAILED, mpu.getAuthEntity().getAuthStatus());
        List<Intent> sent = shadowOf(mpu).getBroadcastIntents();
        assertEquals("mpu.server.auth", sent.get(sent.size() - 1).getStringExtra("DialogBroadCast"));
    }
}
