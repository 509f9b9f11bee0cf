package com.mivibex.mpu.process;

import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_ID;
import static com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.bean.JNIMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Native messages through ProcessManager, built as the core posts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessManagerTest {

    private static JNIMessage message(String id, String result) {
        JNIMessage msg = new JNIMessage();
        msg.addStrParam(JNIMESSAGE_KEY_S_ID.getName(), id);
        msg.addStrParam(JNIMESSAGE_KEY_S_RESULT.getName(), result);
        return msg;
    }

    @Test
    public void ftpInfoReachesTheUploaderThatThenRemovesItself() {
        final ProcessManager manager = new ProcessManager();
        final List<BVPU_FtpInfo> got = new ArrayList<BVPU_FtpInfo>();
        final FtpProcess process = new FtpProcess(RuntimeEnvironment.getApplication());
        // as FileSyncActivity and the preview do: upload, then unregister from inside the callback
        process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
            @Override
            public void onFtpProcessSuccess(BVPU_FtpInfo ftpInfo) {
                got.add(ftpInfo);
                manager.removeProcess(process);
            }
        });
        manager.addProcess(new AvDialogState(RuntimeEnvironment.getApplication()));
        manager.addProcess(process);

        String reply = "{\"szAddr\":\"127.0.0.1\",\"iPort\":2121,\"szUserName\":\"pu\",\"szPassword\":\"pw\",\"szFTPID\":\"F1\"}";
        assertTrue(manager.process(message("ftp.info", reply)));
        assertEquals(1, got.size());
        assertEquals("127.0.0.1", got.get(0).szAddr);
        assertEquals(2121, got.get(0).iPort);

        // removed during its own dispatch: the next answer finds no taker
        assertFalse(manager.process(message("ftp.info", reply)));
        assertEquals(1, got.size());
    }

    @Test
    public void messageNoProcessHandlesIsNotConsumed() {
        ProcessManager manager = new ProcessManager();
        final List<String> states = new ArrayList<String>();
        AvDialogState state = new AvDialogState(RuntimeEnvironment.getApplication());
        state.setOnAvDialogState(new AvDialogState.OnAvDialogState() {
            @Override
            public void onAvDialogState(String s) {
                states.add(s);
            }
        });
        manager.addProcess(state);
        manager.addProcess(new FtpProcess(RuntimeEnvironment.getApplication()));

        JNIMessage msg = message("region.alarm", null);
        msg.addIntParam(JNIMESSAGE_KEY_I_RESULT.getName(), 4);
        assertFalse(manager.process(msg));
        assertTrue(states.isEmpty());
    }

    @Test
    public void processRemovedByAnEarlierOneIsNotOffered() {
        final ProcessManager manager = new ProcessManager();
        final List<BVPU_FtpInfo> got = new ArrayList<BVPU_FtpInfo>();
        final FtpProcess later = new FtpProcess(RuntimeEnvironment.getApplication());
        later.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
            @Override
            public void onFtpProcessSuccess(BVPU_FtpInfo ftpInfo) {
                got.add(ftpInfo);
            }
        });
        manager.addProcess(new Process() {
            @Override
            public boolean process(JNIMessage jniMessage) {
                manager.removeProcess(later);
                return false;
            }
        });
        manager.addProcess(later);

        assertFalse(manager.process(message("ftp.info", "{\"szAddr\":\"127.0.0.1\",\"iPort\":21}")));
        assertTrue(got.isEmpty());
    }
}
