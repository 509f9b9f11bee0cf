package com.mivibex.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JNIMessageTest {

    @Test
    public void numbersConvertBetweenStringIntAndLong() {
        JNIMessage msg = new JNIMessage();
        // MPUService writes I_METHOD as "0"/"1"; ServerCmdProcess reads it with getIntParam
        msg.addStrParam(JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD.getName(), "1");
        // MP4MuxerAPI reads I_TOKEN with getLongParam
        msg.addIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 40000);

        assertEquals(1, msg.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_METHOD.getName(), -1));
        assertEquals(40000L, msg.getLongParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 0L));
        assertEquals(-1, msg.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_SUBMETHOD.getName(), -1));
    }
}
