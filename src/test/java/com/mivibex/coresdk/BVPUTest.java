package com.mivibex.coresdk;

import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_FUNCTION;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_Result;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.bean.JNIMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** Drives the platform login through BVPU and the native core stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BVPUTest {
    private final List<JNIMessage> received = new ArrayList<JNIMessage>();

    @Before
    public void setUp() {
        BVPU.InitCoreSDK();
        BVPU.setMessageEvent(new JNIMessageEvent() {
            @Override
            public void onMessageFromNative(JNIMessage message) {
                received.add(message);
            }
        });
    }

    private void login(int port) {
        BVPU_ServerParam param = new BVPU_ServerParam();
        param.szServerAddr = "127.0.0.1";
        param.iServerPort = port;
        JNIMessage msg = new JNIMessage();
        msg.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), "login");
        msg.addStrParam(JNIMESSAGE_KEY_S_FUNCTION.getName(), new Gson().toJson(param, BVPU_ServerParam.class));
        BVPU.PostMessageToNative(msg);
    }

    private JNIMessage awaitMessage() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no message from native", received.isEmpty() ? null : received.get(0));
        return received.remove(0);
    }

    @Test
    public void loginConnectsToTheServerAndReportsSuccess() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(15000);
            login(server.getLocalPort());
            try (Socket peer = server.accept()) {
                JNIMessage reply = awaitMessage();
                assertEquals("login", reply.getStrParam(JNIMESSAGE_KEY_S_ID.getName()));
                assertEquals(2, reply.getIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), 0) / 100);
                assertEquals(1, reply.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), 0));

                // the server ends the session
                peer.close();
                reply = awaitMessage();
                assertEquals("login", reply.getStrParam(JNIMESSAGE_KEY_S_ID.getName()));
                assertEquals(2, reply.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), 0));
                assertEquals(BVCU_Result.BVCU_RESULT_E_DISCONNECTED, reply.getIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), 0));
            }
        }
    }

    @Test
    public void loginWithNothingListeningReportsFailure() throws Exception {
        int port;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
        }
        login(port);
        JNIMessage reply = awaitMessage();
        assertEquals("login", reply.getStrParam(JNIMESSAGE_KEY_S_ID.getName()));
        assertEquals(1, reply.getIntParam(JNIMESSAGE_KEY_I_TOKEN.getName(), 0));
        assertNotEquals(2, reply.getIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), 200) / 100);
        assertEquals(BVCU_Result.BVCU_RESULT_E_CONNECTFAILED, reply.getIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), 0));
    }
}
