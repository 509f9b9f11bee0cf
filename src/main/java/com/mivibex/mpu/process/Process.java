/*
 * Handlers return true only when they claim a message.
 */
package com.mivibex.mpu.process;

import com.mivibex.bean.JNIMessage;

public interface Process {
    public boolean process(JNIMessage jniMessage);
}
