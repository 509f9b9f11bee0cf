package com.mivibex.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

/**
 * MIME names and encoder lookups used by the MP4 muxer and the capture code.
 */
public class VideoCodec {

    /**
     * Same value as AMIME_VIDEO_AVC, but public.
     */
    public static final String VIDEO_FORMAT = "video/avc";

    static String AMIME_VIDEO_AVC = "video/avc";                // H.264 Advanced Video
    static String AMIME_VIDEO_HEVC = "video/hevc";              // H.265
    /**
     * The name says H264, but the value is the H.263 MIME type.
     */
    static String AMIME_VIDEO_H264 = "video/3gpp";              // H.263
    static String AMIME_VIDEO_MPEG4 = "video/mp4v-es";          // MPEG4
    static String AMIME_VIDEO_VP8 = "video/x-vnd.on2.vp8";      // VP8 video (i.e. video in .webm)
    static String AMIME_VIDEO_VP9 = "video/x-vnd.on2.vp9";      // VP9 video (i.e. video in .webm)

    static String AMIME_AUDIO_G711_ALAW = "audio/g711-alaw";     // G.711 alaw audio
    static String AMIME_AUDIO_G711_MLAW = "audio/g711-mlaw";     // G.711 ulaw audio

    static String AMIME_AUDIO_AMR_NB = "audio/3gpp";              // AMR NB audio
    static String AMIME_AUDIO_AMR_WB = "audio/amr-wb";            // AMR WB audio
    static String AMIME_AUDIO_MP3 = "audio/mpeg";                 // MP3 audio
    static String AMIME_AUDIO_VORBIS = "audio/vorbis";            // Vorbis audio

    static String AMIME_AUDIO_RAW_AAC = "audio/mp4a-latm";        // Advanced Audio Coding AAC

    /**
     * the video frame rate for the video, Hz
     */
    int VIDEO_FRAME_PER_SECOND = 30;

    /**
     * the number of video frames between two key frames.
     */
    int VIDEO_I_FRAME_INTERVAL = 2;

    /**
     * video bite rate for video, bits/second
     */
    int VIDEO_BITRATE = 3000000;

    /**
     * 查找支持指定类型的第一个编码器
     */
    @SuppressLint("NewApi")
    private static MediaCodecInfo findEncoder(String mimeType) {
        // This uses the older indexed codec list, which still works on current API levels.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            // Decoders are skipped, so a device that can only decode the type still returns null.
            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                // Matching ignores case because codecs may report their types in different case.
                if (type.equalsIgnoreCase(mimeType)) {
                    Log.i("selectCodec", "SelectCodec : " + codecInfo.getName());
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * 本机是否支持H265编码
     */
    public static boolean isSupportH265Encoder() {
        // Both checks must hold: an HEVC encoder must exist and the API level must be 23 or above.
        return (findEncoder(AMIME_VIDEO_HEVC)!=null && isApplyMediaNDK());
    }

    /**
     * 系统版本是否不低于 API 23
     */
    public static boolean isApplyMediaNDK() {

        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        return true;
    }
}
