/*
 * Writes H.264 video and AAC audio frames from native callbacks into an MP4 file through Android's
 * MediaMuxer. The constructor registers a BVPU callback that dispatches on the message's string
 * ID. "open.sps" stores the SPS. "open.pps" stores the PPS, path and size, then opens the muxer,
 * so the SPS must arrive first. "write.audio" and "write.video" go through writeSampleData, which
 * may encrypt the frame in place and keeps each track's timestamps from going backwards. "close"
 * stops and releases the muxer and resets both timestamps.
 */
package com.mivibex.codec;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import com.rensabex.AesUtil;
import com.mivibex.bean.JNIMessage;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.service.MPUApplication;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MP4MuxerAPI {

    /**
     * Last presentation time written to the video track, in microseconds, used to clamp a video
     * timestamp that goes backwards.
     */
    private long lastPts = 0;
    private long lastAudioPts = 0;

    private MPUApplication mpu;

    private int width;
    private int height;

    private static String TAG = "Storage";

    private String filePath;

    private MediaMuxer muxer;

    private int videoTrackIndex;
    private int audioTrackIndex;

    /**
     * SPS and PPS from the native side, which openMuxer installs as csd-0 and csd-1 of the video
     * format.
     */
    private ByteBuffer spsBuffer;
    private ByteBuffer ppsBuffer;

    private Context context;

    public MP4MuxerAPI(Context context) {
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
        BVPU.setMediaMuxer2CallBack(new BVPU.MediaMuxerCallback() {
            @Override
            public void control(JNIMessage paramJNIMessage) {
                String sID = paramJNIMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
                if ("open.sps".equals(sID)) {
                    spsBuffer = ByteBuffer.wrap(paramJNIMessage.getBinaryData());
                } else if ("open.pps".equals(sID)) {
                    ppsBuffer = ByteBuffer.wrap(paramJNIMessage.getBinaryData());
                    // In an "open.pps" message, S_RESULT holds the output path, I_RESULT the width
                    // and I_TOKEN the height, with 0 when absent.
                    filePath = paramJNIMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
                    width = paramJNIMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 0);
                    height = paramJNIMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 0);
                    openMuxer(filePath);
                } else if ("close".equals(sID)) {
                    closeMuxer();
                } else if ("write.audio".equals(sID)) {
                    // In write messages, I_RESULT holds the MediaCodec buffer flags and I_TOKEN
                    // the timestamp in microseconds.
                    int type = paramJNIMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 0);
                    long pts = paramJNIMessage.getLongParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 0L);
                    byte[] data = paramJNIMessage.getBinaryData();
                    writeSampleData(audioTrackIndex, data, type, pts);
                } else if ("write.video".equals(sID)) {
                    int type = paramJNIMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 0);
                    long pts = paramJNIMessage.getLongParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 0L);
                    byte[] data = paramJNIMessage.getBinaryData();
                    writeSampleData(videoTrackIndex, data, type, pts);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void openMuxer(String filePath) {
        try {
            // Output format 0 is MediaMuxer's MPEG-4 container.
            muxer = new MediaMuxer(filePath, 0);

            MediaFormat videoformat = MediaFormat.createVideoFormat(VideoCodec.AMIME_VIDEO_AVC, width, height);
            videoformat.setByteBuffer("csd-0", spsBuffer);
            videoformat.setByteBuffer("csd-1", ppsBuffer);
            // Both tracks are added before start, because MediaMuxer accepts no addTrack after
            // start.
            videoTrackIndex = muxer.addTrack(videoformat);

            // Audio track declared as 8000 Hz mono AAC, with a fixed two-byte csd-0.
            MediaFormat audioFormat = MediaFormat.createAudioFormat(VideoCodec.AMIME_AUDIO_RAW_AAC, 8000, 1);
            ByteBuffer bb = ByteBuffer.wrap(new byte[]{(byte) 0x15, (byte) 0x88});
            audioFormat.setByteBuffer("csd-0", bb);
            audioTrackIndex = muxer.addTrack(audioFormat);

            muxer.setOrientationHint(0);
            muxer.start();
        } catch (IOException e) {
            e.printStackTrace();

            Log.d(TAG, e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void closeMuxer() {
        Log.d(TAG, "closeMuxer");

        // Resetting lastPts and lastAudioPts lets the next file start from any timestamp without
        // being clamped.
        lastPts = 0;
        lastAudioPts = 0;

        if (null == muxer) {
            return;
        }

        try {
            muxer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released and nulled even if stop throws, so the muxer and its file are not held.
            muxer.release();
            muxer = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void writeSampleData(int trackIndex, byte[] data, int type, long pts) {
        // A null muxer means not opened or already closed, and the frame is dropped.
        if (muxer == null) {
            return;
        }

        try {
            // Encryption changes the data array in place before it is wrapped, and only on this
            // device model when the preview entity asks for file encryption.
            if (Build.MODEL.equals("msm8953 for arm64") && mpu.getPreviewEntity().isFileEncryption()) {
                if (trackIndex == audioTrackIndex) {
                    AesUtil.aac_adts_frame_encryption(data, (byte) 0x00);
                } else if (trackIndex == videoTrackIndex) {
                    AesUtil.h264_frame_encryption(data);
                }
            }
            // A timestamp below the track's last one becomes last plus 40000 µs, one frame at 25
            // fps; for example last 80000 and incoming 50000 give 120000.
            long last = trackIndex == audioTrackIndex ? lastAudioPts : lastPts;
            if (pts < last) {
                pts = last + 1000000 / 25;
            }
            // Audio keeps its own last timestamp, so one track does not push the other forward.
            if (trackIndex == audioTrackIndex) {
                lastAudioPts = pts;
            } else {
                lastPts = pts;
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.offset = 0;
            info.presentationTimeUs = pts;
            // The flags come straight from the native type value, and the whole array is written
            // from offset 0.
            info.flags = type;
            info.size = data.length;

            ByteBuffer bb = ByteBuffer.wrap(data);
            muxer.writeSampleData(trackIndex, bb, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for the one listed model and true for every other.
     */
    public static boolean isSupportMP4() {

        if (Build.MODEL.equals("WaterproofF1")) {
            return false;
        }

        return true;
    }
}
