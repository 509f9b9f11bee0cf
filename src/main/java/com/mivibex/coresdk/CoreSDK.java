/*
 * Declares two static native methods; BVPU.setContext delegates to setContext.
 */
package com.mivibex.coresdk;

public class CoreSDK {
    public static native int setContext(Object context);
    public static native void NewAuth(Object context,String auth);
}
