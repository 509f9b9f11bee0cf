/*
 * Picks the YUV 4:2:0 input layout for H.264 encoding on this device. selectCodec walks the
 * platform codec list for an encoder that advertises video/avc. findNonAndroidOpaqueColorFormat
 * then turns that encoder's color formats into a code: 0 for planar, 1 for semi-planar, -1 when
 * neither is found.
 */
package com.mivibex.camera;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

public class CameraUtils {

    private static final String TAG = "CameraUtils";
    private static final String MIME_TYPE = "video/avc";

    /***
     * 获取y420颜色格式
     *
     */
    public static int findColorFormat() {
        // selectCodec returns null when no encoder handles video/avc; the "ZW05" model gets 0 in
        // that case below, other models get -1.
        MediaCodecInfo codecInfo = selectCodec(MIME_TYPE);
        return findNonAndroidOpaqueColorFormat(codecInfo, MIME_TYPE);
    }

    /***
     * 获取y420颜色格式
     *
     */
    private static int findNonAndroidOpaqueColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        //如果驱动不支持，则使用COLOR_FormatYUV420Planar
        if ((codecInfo == null) && (Build.MODEL.equals("ZW05"))) {
            return 0;
        }
        if (codecInfo == null) {
            return -1;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        // Formats are scanned in the order the codec lists them, and the first planar or
        // semi-planar match is returned. A codec listing both layouts gets whichever comes first.
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int format = capabilities.colorFormats[i];
            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                return 0;
            } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                return 1;
            }
        }
        //如果驱动不支持，则使用COLOR_FormatYUV420Planar
        if ((Build.MODEL.equals("ZW05"))) {
            return 0;
        }

        Log.d(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return -1;
    }

    /***
     *  获取MediaCodecInfo
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            // Decoders are skipped, and the first encoder whose type matches ignoring case wins,
            // so codec list order decides the result.
            if (!codecInfo.isEncoder()) continue;
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) return codecInfo;
            }
        }
        return null;
    }
}
