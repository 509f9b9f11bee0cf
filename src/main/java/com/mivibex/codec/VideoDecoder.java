package com.mivibex.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 decoder on MediaCodec. start() makes the codec and configure() starts it; each decoded
 * frame goes to the callback.
 */
public class VideoDecoder {
    private static final String TAG = "VideoDecoder";

    public interface DecoderBufferCallback {
        void processDecoderBuffer(ByteBuffer buf, int flags, int size, long pts);
    }

    private MediaCodec codec;
    private boolean running;
    private DecoderBufferCallback callback;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public void setCallback(DecoderBufferCallback callback) {
        this.callback = callback;
    }

    public void start() {
        try {
            codec = MediaCodec.createDecoderByType(VideoCodec.VIDEO_FORMAT);
        } catch (IOException e) {
            Log.e(TAG, "no H.264 decoder", e);
        }
    }

    // csd (offset, size): SPS and PPS, when known before the stream.
    public void configure(Surface surface, int width, int height, byte[] csd, int offset, int size) {
        if (codec == null) {
            return;
        }
        MediaFormat format = MediaFormat.createVideoFormat(VideoCodec.VIDEO_FORMAT, width, height);
        if (csd != null && size > 0) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(csd, offset, size));
        }
        codec.configure(format, surface, null, 0);
        codec.start();
        running = true;
    }

    public synchronized void decodeSample(byte[] data, int offset, int size, long pts, int flags) {
        if (!running) {
            return;
        }
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(data, offset, size);
            codec.queueInputBuffer(index, 0, size, pts, flags);
        }
        for (index = codec.dequeueOutputBuffer(info, 0); index >= 0; index = codec.dequeueOutputBuffer(info, 0)) {
            ByteBuffer output = codec.getOutputBuffer(index);
            if (callback != null && output != null && info.size > 0) {
                output.position(info.offset);
                callback.processDecoderBuffer(output, info.flags, info.size, info.presentationTimeUs);
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    public synchronized void stop() {
        if (codec == null) {
            return;
        }
        if (running) {
            codec.stop();
            running = false;
        }
        codec.release();
        codec = null;
    }
}
