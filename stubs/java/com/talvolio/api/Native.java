// Stand-in for the offline face SDK's com.talvolio.api.Native (natives in stubs/native/faceppapi.c).
package com.talvolio.api;

import android.content.Context;
import android.graphics.Bitmap;

public class Native {
    public static native int init(Context context, String sign);

    public static native int createDTHandle();

    public static native int createDTResult();

    public static native void release(Context context, int handle, int result);

    public static native int setTrackingMode(int handle, boolean tracking);

    public static native int setMinFaceSize(int handle, int size);

    public static native int setHighAccuracy(int handle, boolean highAccuracy);

    public static native float[] detectFaceFromGraybyte(int handle, int result, byte[] gray, int width, int height);

    public static native float[] detectFaceFromBitmap(int handle, int result, Bitmap bitmap);
}
