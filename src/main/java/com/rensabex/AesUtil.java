/*
 * Java entry points to a native library, loaded once when the class initializes, that transform
 * byte arrays. Each pair of public JPEG, H.264 frame and AAC ADTS frame methods calls one private
 * native routine and differs only in the mode byte it passes.
 */
package com.rensabex;

import android.util.Log;

public class AesUtil {
    public static final String CRYPT_KEY = "0123456789ABCDEF0123456789ABCDEF";
    private static final String TAG = "AesUtil";

    static {
        // Runs before any native method can be called; if the library cannot be loaded, the class
        // fails to initialize.
        System.loadLibrary("AndroidAes");
    }


    /**
     * Takes the key as a string with each call and hands back a byte array.
     */
    public static native byte[] cipher(String key, byte[] data);

    public static native byte[] invCipher(String key, byte[] data);

    public static native void setCryptKey(String key);

    // mode: 0 decrypts, 1 encrypts
    private static native void jpg_cryption(byte[] data, byte mode);

    public static void jpg_decryption(byte[] data) {
        Log.e("tester", "image_decryption: ");
        jpg_cryption(data, (byte) 0);
    }

    public static void jpg_encryption(byte[] data) {
        Log.e(TAG, "jpg_encryption: ");
        jpg_cryption(data, (byte) 1);
    }


    private static native void h264_frame_cryption(byte[] data, byte mode);

    public static void h264_frame_decryption(byte[] data) {
        h264_frame_cryption(data, (byte) 0);
    }

    public static void h264_frame_encryption(byte[] data) {
        h264_frame_cryption(data, (byte) 1);
    }

    private static native void aac_adts_frame_cryption(byte[] data, byte length, byte mode);

    /**
     * The length is a Java byte, so only -128 to 127 can be passed.
     */
    public static void aac_adts_frame_decryption(byte[] data, byte length) {
        aac_adts_frame_cryption(data, length, (byte) 0);
    }

    public static void aac_adts_frame_encryption(byte[] data, byte length) {
        aac_adts_frame_cryption(data, length, (byte) 1);
    }

}
