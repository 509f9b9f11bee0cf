package com.galnoria.jar;
import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaCodec;
import android.util.Log;

// GALNORIA: reading audio, TS and video data from their buffers, reading and writing
// device registers, and setting bitrate, brightness and contrast.
// Members used here but declared elsewhere in this class:
//   static int defaultMode
//   static int tsBufferSize
//   private native int OEMSDK_read_videostandard(int p0, int p1)
//   final byte readRegister(int address)
//   final int clearRegisterBits(int address, int bits)
//   private int setRegisterBits(int address, int bits)
//   final int writeRegister(int address, int value)
public class GALNORIA {
    private static int REG_VIDEO_CTRL = 0x12;

    private static int VIDEO_CTRL_FLAG_A = 0x10;
    private static int VIDEO_CTRL_FLAG_B = 0x40;
    private static int REG_RATE_CTRL = 0x7807;
    private static int RATE_CTRL_FLAG = 0x04;
    private static int REG_QUALITY = 0x7877;

    private static int REG_ENCODE_CTRL = 0x7928;
    private static int ENCODE_FLAG_A = 0x10;
    private static int ENCODE_FLAG_B = 0x08;
    private static int ENCODE_FLAG_C = 0x04;
    private static int REG_AUDIO_CTRL = 0x7845;
    private static int AUDIO_FLAG_A = 0x10;
    private static int AUDIO_FLAG_B = 0x01;
    private static int AUDIO_FLAG_C = 0x04;
    private static int AUDIO_FLAG_D = 0x02;

    private static int STREAM_FLAG = 0x02;

    // bitrate register address
    private static int REG_BITRATE_0 = 0x7938;
    private static int REG_BITRATE_1 = 0x7939;
    private static int REG_BITRATE_2 = 0x793a;
    private static int REG_BITRATE_3 = 0x793b;

    // rate control register addresses
    private static int REG_RATE_LOW_0 = 0x7958;
    private static int REG_RATE_LOW_1 = 0x7959;
    private static int REG_RATE_MID_0 = 0x7960;
    private static int REG_RATE_MID_1 = 0x7961;
    private static int REG_RATE_HIGH_0 = 0x7962;
    private static int REG_RATE_HIGH_1 = 0x7963;
    private static int REG_RATE_MAX_0 = 0x7964;
    private static int REG_RATE_MAX_1 = 0x7965;
    private static int REG_RATE_MIN_0 = 0x7966;
    private static int REG_RATE_MIN_1 = 0x7967;

    // default value
    private static int DEFAULT_SIZE = 64;
    private static int MODE_NONE;
    private static int MODE_THREE = 3;
    static int MODE_CAPTURE_ALT = 184;
    static int MODE_CAPTURE_RESUME = 193;
    static int MODE_INPUT_B = 128;
    private static final int REG_BRIGHTNESS = 0x21;
    private static final int REG_CONTRAST = 0x20;

    static boolean debug;
    static int bufferCount = 20;
    static int BUFFER_COUNT = 10;

    static int tsChunkSize = 53920 + 600;
    static Object controlLock = new Object();
    static Object controlLock2 = new Object();
    static Object tsLock = new Object();
    static Object captureLock = new Object();
    static Object audioLock = new Object();

    MediaCodec audioEncoder;
    int mode = 0;
    int frontendAddress = defaultMode;
    private int tsCounterA = 0;
    int tsCounterB = 0;
    private int audioReadIndex = 0;
    int audioWriteIndex = 0;

    AudioBuffer[] audioBuffers = new AudioBuffer[BUFFER_COUNT];

    private long[] audioInfo = new long[2];
    byte[] audioBuffer;

    FrameBuffer[] entries = new FrameBuffer[bufferCount];
    private long[] videoInfo = new long[4];

    boolean capturing = true;
    boolean tsWaiting = false;
    boolean videoWaiting = false;
    boolean audioWaiting = false;
    boolean keyFrameFlag = false;
    boolean streamStarted = false;
    int streamOffset = 0;
    int tsAvailable = 0;
    int streamPosition = 0;
    long lastTsTimestamp = -1;
    long lastTimestamp = -1;
    byte[] tsBuffer = new byte[tsBufferSize];

    private int brightness = 0;
    private int contrast = 0;

    private byte[] readBuffer;
    private byte[] writeBuffer;
    UsbDeviceConnection usbConnection;

    /*******************************
     *      eMPIA APIs
     *******************************/

    // read audio data buffer
    public long[] read_audio_data(byte[] byteAudioBuffer) {

        synchronized (audioLock) {
            // A single wait, not a loop: after a wakeup the slot is read even if the indices are
            // still equal, unless capturing has been cleared.
            if (audioReadIndex == audioWriteIndex) {
                audioWaiting = true;
                try {
                    // An interrupt gives size 0 and timestamp 0, the same result as a stopped
                    // capture.
                    audioLock.wait();
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                    audioInfo[0] = 0;
                    audioInfo[1] = 0;
                    return audioInfo;
                }
            }
            audioWaiting = false;
            if (!capturing) {
                audioInfo[0] = 0;
                audioInfo[1] = 0;
                return audioInfo;
            }
            // byteAudioBuffer must hold at least the stored size. Zeroing size afterwards marks
            // the slot as consumed.
            System.arraycopy(audioBuffers[audioReadIndex].data, 0, byteAudioBuffer, 0,
                    audioBuffers[audioReadIndex].size);
            audioInfo[0] = audioBuffers[audioReadIndex].size;
            audioInfo[1] = audioBuffers[audioReadIndex].timestamp;
            audioBuffers[audioReadIndex].size = 0;
            audioReadIndex++;

            if (audioReadIndex ==
                    BUFFER_COUNT) {
                audioReadIndex = 0;
            }
        }

        // The same audioInfo array is returned on every call, so callers must copy it before
        // calling again.
        return audioInfo;
    }

    // read current resolution
    public int[] read_cur_resolution() {
        int resolution[] = new int[2];

        // Both values stay 0 until mode is positive, so callers can treat 0x0 as "no resolution".
        if (mode > 0) {
            int byteData = readRegister(0x1b);
            int bAddr30 = readRegister(0x1e) & 0xff;
            int bAddr31 = readRegister(0x1f) & 0xff;
            int msb = byteData & 0xff;
            // Width is a 10-bit count of 4-pixel units: 0x1e gives the low 8 bits, bit 0 of 0x1b
            // gives bit 8 and bit 2 of 0x1b gives bit 9. For example, 0x1e = 0x40 and 0x1b = 0x01
            // give 4 * 0x140 = 1280.
            int width = 4 * (bAddr30 | ((msb & 0x01) | (msb & 0x04) >> 1) << 8);
            resolution[0] = width;
            int height = 4 * (bAddr31 | (((msb & 0x02) >> 1) << 8) |
                    (msb & 0x08) >> 2);
            resolution[1] = height;
        } else {
            resolution[0] = 0;
            resolution[1] = 0;
        }

        return resolution;
    }

    // read source video standard
    public int read_source_videostandard() {

        // Returns -1 outside the three capture modes, and -2 when frontendAddress is neither
        // MODE_NONE nor 3.
        if ((mode != MODE_CAPTURE_ALT) && (mode != MODE_INPUT_B) && (mode != MODE_CAPTURE_RESUME))
            return -1;

        int videoStandard = -2;

        synchronized (controlLock2)
        {
            if ((frontendAddress == MODE_NONE) || (frontendAddress == MODE_THREE))
            {
                videoStandard = OEMSDK_read_videostandard(mode, frontendAddress);

            }
            else
                videoStandard = -2;
        }

        return videoStandard;
    }

    // read TS data buffer
    public int read_ts_data(byte[] tsData) {
        int readSize = 0;

        synchronized (tsLock) {
            // The first read after streamStarted is cleared flushes the encoder and resets every
            // stream counter, so no stale TS data or timestamps carry over.
            if (!streamStarted) {
                if ((audioEncoder != null) && (debug)) {
                    Log.d("eMPIA Lib", "read_ts_data : encoder.flush...");
                }
                if (audioEncoder != null)
                    audioEncoder.flush();
                tsAvailable = 0;
                streamOffset = 0;
                lastTimestamp = -1;
                lastTsTimestamp = -1;
                streamPosition = 0;
                streamStarted = true;
            }
            if (tsAvailable < tsChunkSize) {
                tsWaiting = true;
                try {
                    tsLock.wait();
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Returns 0 when woken with nothing buffered or when capture has stopped.
            if (tsAvailable == 0)
                return 0;

            if (!capturing)
                return 0;

            tsWaiting = false;
            // tsData must hold tsChunkSize bytes (53920 + 600 = 54520).
            System.arraycopy(tsBuffer, 0, tsData, 0, tsChunkSize);

            tsAvailable -= tsChunkSize;
            if (tsAvailable < 0)
                tsAvailable = 0;
            // The bytes left after the chunk are moved to the front, so the next read always
            // starts at index 0.
            System.arraycopy(tsBuffer, tsChunkSize, tsBuffer, 0, tsAvailable);

            readSize = tsChunkSize;
        }
        return readSize;
    }

    // read video frame data buffer
    public long[] read_video_data(byte[] byteVideoBuffer) {


        synchronized (captureLock) {
            // entries is a ring of bufferCount slots: equal counters mean empty, and tsCounterA is
            // the read side.
            if (tsCounterA == tsCounterB) {
                videoWaiting = true;
                try {
                    captureLock.wait();
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                    videoInfo[0] = 0;
                    videoInfo[1] = 0;
                    videoInfo[2] = 0;
                    return videoInfo;
                }
            }
            videoWaiting = false;
            if (!capturing) {
                videoInfo[0] = 0;
                videoInfo[1] = 0;
                videoInfo[2] = 0;
                return videoInfo;
            }
            System.arraycopy(entries[tsCounterA].data, 0, byteVideoBuffer, 0,
                    entries[tsCounterA].size);
            videoInfo[0] = entries[tsCounterA].size;
            videoInfo[1] = entries[tsCounterA].timestamp;
            videoInfo[3] = 0;

            tsCounterA++;
            if (tsCounterA == bufferCount)
                tsCounterA = 0;
        }
        // videoInfo[2] reports the key-frame flag once, and the flag is cleared when reported.
        if (keyFrameFlag) {
            videoInfo[2] = 1;
            keyFrameFlag = false;
        } else
            videoInfo[2] = 0;

        return videoInfo;
    }

    // Low level register read
    public byte reg_read(int paramInt) {

        synchronized (controlLock) {
            if (usbConnection == null)
                return 0;

            // This is a vendor IN request (0xC0) with the register address as wIndex, one byte and
            // a 100 ms timeout. readBuffer is shared, so it is only touched under controlLock.
            usbConnection.controlTransfer(0xC0, 0, 0, paramInt, readBuffer, 1, 100);
            return readBuffer[0];
        }
    }

    // Low level register write
    public int reg_write(int paramInt1, int paramInt2) {
        synchronized (controlLock) {
            if (usbConnection == null)
                return 0;

            writeBuffer[0] = (byte) (paramInt2 & 0xFF);
            // This is a vendor OUT request (0x40). It returns the byte count or a negative value
            // on failure, and 0 when there is no connection.
            return usbConnection.controlTransfer(0x40, 0, 0, paramInt1, writeBuffer, 1, 100);
        }
    }

    // set encoder bitrate, given in Mbit/s
    public boolean set_bitrate(int paramInt) {
        int targetBR = paramInt * 1000000;
        if (debug) Log.d("eMPIA Lib", "set_bitrate : targetBR = " + targetBR);

        // The audio, encode and rate-control enable bits are cleared and STREAM_FLAG is set before
        // anything is programmed. They are restored below in this exact order, with the given
        // sleeps between steps.
        clearRegisterBits(REG_VIDEO_CTRL, VIDEO_CTRL_FLAG_A | VIDEO_CTRL_FLAG_B);
        clearRegisterBits(REG_AUDIO_CTRL, AUDIO_FLAG_B);
        setRegisterBits(REG_ENCODE_CTRL, STREAM_FLAG);

        clearRegisterBits(REG_AUDIO_CTRL, AUDIO_FLAG_D | AUDIO_FLAG_C | AUDIO_FLAG_A);
        clearRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_B);
        clearRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_C);
        clearRegisterBits(REG_RATE_CTRL, RATE_CTRL_FLAG);

        // paramInt must be at least 1, because 0 makes targetBR / 1000 zero and the next line
        // throws ArithmeticException. paramInt above 2147 overflows the int targetBR. For 8
        // Mbit/s: qt = 166 * 100 / 1000 = 16, rl = 45120000 / 8000 = 5640, rm = 5319 * 150 / 1000
        // = 797, rh = 256, rxa = 564, rxb = 2820.
        long qt = targetBR / 48128 * 100L / 1000L;
        long rl = 45120000 / (targetBR / 1000);

        long rm = targetBR / 1504 * 150L / 1000L;
        long rh = qt << 4;
        long rxa = 10L * rl / 100L;
        long rxb = 50L * rl / 100L;

        // The 32-bit target goes out least significant byte first. Each of the two-byte values
        // that follow is written low byte then high byte.
        writeRegister(REG_BITRATE_0, targetBR >> 0);
        writeRegister(REG_BITRATE_1, targetBR >> 8);
        writeRegister(REG_BITRATE_2, targetBR >> 16);
        writeRegister(REG_BITRATE_3, targetBR >> 24);
        writeRegister(REG_QUALITY, (int) qt);
        writeRegister(REG_RATE_LOW_0, (int) (rl >> 0));
        writeRegister(REG_RATE_LOW_1, (int) (rl >> 8));
        writeRegister(REG_RATE_MID_0, (int) (rm >> 0));
        writeRegister(REG_RATE_MID_1, (int) (rm >> 8));
        writeRegister(REG_RATE_HIGH_0, (int) (rh >> 0));
        writeRegister(REG_RATE_HIGH_1, (int) (rh >> 8));
        writeRegister(REG_RATE_MAX_0, (int) (rxa >> 0));
        writeRegister(REG_RATE_MAX_1, (int) (rxa >> 8));
        writeRegister(REG_RATE_MIN_0, (int) (rxb >> 0));
        writeRegister(REG_RATE_MIN_1, (int) (rxb >> 8));
        // Enabling starts only once every rate register is written. STREAM_FLAG is dropped before
        // video is re-enabled.
        setRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_A);
        setRegisterBits(REG_RATE_CTRL, RATE_CTRL_FLAG);
        clearRegisterBits(REG_ENCODE_CTRL, STREAM_FLAG);

        setRegisterBits(REG_VIDEO_CTRL, VIDEO_CTRL_FLAG_A | VIDEO_CTRL_FLAG_B);
        try { Thread.sleep(34); } catch (InterruptedException e) {e.printStackTrace();}
        setRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_C);
        try { Thread.sleep(1); } catch (InterruptedException e) {e.printStackTrace();}
        setRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_B);
        try { Thread.sleep(4); } catch (InterruptedException e) {e.printStackTrace();}
        setRegisterBits(REG_AUDIO_CTRL, AUDIO_FLAG_D | AUDIO_FLAG_C | AUDIO_FLAG_A);
        setRegisterBits(REG_AUDIO_CTRL, AUDIO_FLAG_B);
        return true;
    }

    // Set brightness
    public boolean set_brightness(int brightness) {

        if (mode > 0) {
            if ((brightness < 0) || (brightness > 255)) {
                if (debug) {
                    Log.d("eMPIA Lib", "invalid brightness setting = " + brightness);
                }
                return false;
            } else {
                this.brightness = brightness;
                // The accepted range 0..255 is written as -128..127.
                writeRegister(REG_BRIGHTNESS, brightness - 128);
                return true;
            }
        } else
            return false;
    }

    // Set contrast
    public boolean set_contrast(int contrast) {

        if (mode > 0) {
            if ((contrast < 0) || (contrast > 63)) {
                if (debug) {
                    Log.d("eMPIA Lib", "invalid contrast setting = " + contrast);
                }
                return false;
            } else {
                this.contrast = contrast;
                // The accepted range 0..63 is written halved, as 0..31.
                writeRegister(REG_CONTRAST, contrast / 2);
                return true;
            }
        } else
            return false;
    }

}
