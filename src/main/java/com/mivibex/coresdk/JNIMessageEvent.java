package com.mivibex.coresdk;

import com.mivibex.bean.JNIMessage;

/**
 * Receives the messages the native core posts back, on the thread that started BVPU.
 */
public interface JNIMessageEvent {
    void onMessageFromNative(JNIMessage message);
}
