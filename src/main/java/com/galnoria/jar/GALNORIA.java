package com.galnoria.jar;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;

/**
 * Holds one USB connection with its buffers and capture state. Sizes, mode codes and locks are
 * static and shared by every instance.
 */
public class GALNORIA {
    static int MODE_RESET = 19;
    static int MODE_FPS_LOW = 189;
    static int MODE_FPS_HIGH = 192;
    static int MODE_CAPTURE_START = 185;
    static int MODE_CAPTURE_ALT = 184;
    static int MODE_INPUT_B = 128;
    static int MODE_SETUP = 241;
    static int MODE_HALT = 254;
    static int MODE_IDLE = 255;
    static int MODE_CAPTURE_RESUME = 193;
    static int MODE_INPUT_SETUP = 196;
    static int MODE_SUSPEND = 197;
    static int MODE_SHUTDOWN = 198;
    private static int MODE_NONE = 0;
    private static int MODE_ONE = 1;
    private static int MODE_TWO = 2;
    private static int MODE_THREE = 3;
    static int DEFAULT_FRONTEND_ADDRESS = 4;
    static int DEFAULT_STANDARD = 1;

    /**
     * Private register numbers and flags. The sequence methods below write their numbers as
     * literals and do not read these fields.
     */
    private static int maxRetries = 2;
    private static int MODE_LINK = 3;
    private static int REG_VIDEO_CTRL = 18;
    private static int VIDEO_CTRL_FLAG_A = 16;
    private static int VIDEO_CTRL_FLAG_B = 64;
    private static int REG_RATE_CTRL = 30727;
    private static int RATE_CTRL_FLAG = 4;
    private static int REG_STREAM_CTRL_A = 30846;
    private static int REG_STREAM_CTRL_B = 30847;
    private static int REG_SYNC_A = 30830;
    private static int REG_SYNC_B = 30831;
    private static int REG_SYNC_C = 30839;
    private static int REG_SYNC_D = 30840;
    private static int FLAG_SYNC_A = 17;
    private static int FLAG_SYNC_B = 34;
    private static int FLAG_SYNC_C = 16;
    private static int REG_GAIN_A = 30977;
    private static int REG_GAIN_B = 30978;
    private static int REG_GAIN_C = 30980;
    private static int REG_GAIN_D = 30981;
    private static int REG_GAIN_E = 30982;
    private static int REG_GAIN_F = 30983;
    private static int REG_GAIN_G = 30984;
    private static int REG_GAIN_H = 30985;
    private static int REG_GAIN_I = 30989;
    private static int REG_LEVEL_A = 31012;
    private static int REG_LEVEL_B = 31013;
    private static int REG_LEVEL_C = 31014;
    private static int REG_LEVEL_D = 31015;
    private static int REG_ENCODE_CTRL = 31016;
    private static int ENCODE_FLAG_A = 16;
    private static int ENCODE_FLAG_B = 8;
    private static int ENCODE_FLAG_C = 4;
    private static int REG_AUDIO_CTRL = 30789;
    private static int AUDIO_FLAG_A = 16;
    private static int AUDIO_FLAG_B = 1;
    private static int AUDIO_FLAG_C = 4;
    private static int AUDIO_FLAG_D = 2;
    private static int REG_INPUT_A = 30747;
    private static int INPUT_FLAG_A = 4;
    private static int INPUT_FLAG_B = 8;
    private static int REG_INPUT_B = 30758;
    private static int INPUT_FLAG_C = 128;
    private static int INPUT_FLAG_D = 64;
    private static int REG_INPUT_C = 30760;
    private static int REG_INPUT_D = 30761;
    private static int REG_INPUT_E = 30762;
    private static int REG_INPUT_F = 30763;
    private static int REG_INPUT_G = 30764;
    private static int REG_INPUT_H = 30765;
    private static int REG_INPUT_I = 30766;
    private static int INPUT_FLAG_E = 128;
    private static int REG_TIMING_A = 30780;
    private static int REG_TIMING_B = 30842;
    private static int TIMING_FLAG = 8;
    private static int TIMING_MASK = 7;
    private static int TIMING_FLAG_B = 16;
    private static int REG_CLOCK_A = 30828;
    private static int REG_CLOCK_B = 30829;
    private static int STREAM_FLAG = 2;
    private static int REG_MISC_A = 31031;
    private static int REG_BITRATE_0 = 31032;
    private static int REG_BITRATE_1 = 31033;
    private static int REG_BITRATE_2 = 31034;
    private static int REG_BITRATE_3 = 31035;
    private static int REG_MISC_B = 31036;
    private static int REG_MISC_C = 31037;
    private static int REG_MISC_D = 31038;
    private static int REG_MISC_E = 31044;
    private static int REG_MISC_F = 31045;
    private static int REG_RATE_LOW_0 = 31064;
    private static int REG_RATE_LOW_1 = 31065;
    private static int REG_RATE_MID_0 = 31072;
    private static int REG_RATE_MID_1 = 31073;
    private static int REG_RATE_HIGH_0 = 31074;
    private static int REG_RATE_HIGH_1 = 31075;
    private static int REG_RATE_MAX_0 = 31076;
    private static int REG_RATE_MAX_1 = 31077;
    private static int REG_RATE_MIN_0 = 31078;
    private static int REG_RATE_MIN_1 = 31079;
    static boolean debug;
    private static int i2cRequestFlagMask = 4;
    private static int DEFAULT_SIZE = 64;
    private static int LOW_FLAG = 1;
    private static int i2cControlIndex = 2;
    private static int INDEX_SIX = 6;
    private static int INDEX_EIGHT = 8;
    private static int INDEX_SIX_ALT = 6;

    /**
     * These are set in the static block below, not where they are declared, so they all have their
     * values before any instance is built.
     */
    static int bufferCount;
    static int BUFFER_COUNT;
    static int FRAME_DATA_SIZE;
    static int VIDEO_DATA_SIZE;
    static int TS_BUFFER_SIZE;
    static int AUDIO_DATA_SIZE;
    static int tsChunkSize;
    static int tsPacketSize;
    static int WRITE_CHUNK_SIZE;
    static int TS_PACKET_LEN;
    static int frameWidth;
    static int MAX_FRAMES;

    /**
     * These locks are static, so every GALNORIA instance in the process shares them. Two
     * instances wait on the same monitors, not on separate ones.
     */
    private static Object commandLock;
    static Object controlLock;
    static Object controlLock2;
    static Object lockD;
    static Object streamLock;
    private static Object lockF;
    static Object tsLock;
    static Object lockH;
    static Object captureLock;
    static Object audioLock;
    static Object lockK;

    MediaCodec audioEncoder;

    int mode;
    int frontendAddress;
    int videoStandard;
    private int tsCounterA;
    int tsCounterB;
    private int audioReadIndex;
    int audioWriteIndex;
    boolean flag;
    boolean captureStarted;
    boolean capturing;
    private boolean configured;
    boolean paused;
    boolean tsWaiting;
    boolean videoWaiting;
    boolean audioWaiting;
    boolean keyFrameFlag;
    boolean streamStarted;
    boolean audioReady;
    boolean tsPmtSent;
    boolean frontendReady;
    boolean syncReady;
    boolean dataReady;

    private VideoReader videoReader;
    private AudioReader audioReader;
    private StreamWriter streamWriter;
    StopNotifier captureThread;

    int tsSlotIndex;
    int streamOffset;
    int tsAvailable;
    private int continuityCounter;
    int streamPosition;
    long lastTsTimestamp;
    long lastTimestamp;

    byte[] frameDataBuffer;
    byte[] videoDataBuffer;
    byte[] tsBuffer;
    private byte[] tsPacketBuffer;
    private long[] videoInfo;
    private long[] audioInfo;
    private int brightness;
    private int contrast;
    private int saturation;

    int readCount;
    int writeCount;

    FrameBuffer[] entries;
    AudioBuffer[] audioBuffers;

    byte[] identBuffer;
    byte[] audioBuffer;
    byte[] initSeqE;
    private byte[] readBuffer;
    private byte[] ac97ReadBuffer;
    private byte[] writeBuffer;
    private byte[] wordBuffer;
    private int[] i2cWriteBuffer;
    private byte[] registerArrayBuffer;
    private int i2cControlFlags;
    byte[] outputBuffer;
    byte[] sensorDataBuffer;
    byte[] replyBuffer;
    int lastI2cValue;

    private UsbManager usbManager;
    UsbDevice usbDevice;
    UsbDeviceConnection usbConnection;

    static {
        bufferCount = 20;
        BUFFER_COUNT = 10;
        // 327200 = 20 × 16360, that is bufferCount × AUDIO_DATA_SIZE.
        FRAME_DATA_SIZE = 327200;
        VIDEO_DATA_SIZE = 96000;
        // All three transport-stream sizes are whole multiples of TS_PACKET_LEN (188): 2030400 =
        // 10800 × 188, 54520 = 290 × 188 and 16920 = 90 × 188. Changing one of them should keep
        // that property.
        TS_BUFFER_SIZE = 2030400;
        AUDIO_DATA_SIZE = 16360;
        tsChunkSize = 54520;
        tsPacketSize = 16920;
        WRITE_CHUNK_SIZE = 4096;
        TS_PACKET_LEN = 188;
        frameWidth = 1920;
        MAX_FRAMES = 450;
        commandLock = new Object();
        controlLock = new Object();
        controlLock2 = new Object();
        lockD = new Object();
        streamLock = new Object();
        lockF = new Object();
        tsLock = new Object();
        lockH = new Object();
        captureLock = new Object();
        audioLock = new Object();
        lockK = new Object();
        // The native library loads when the class loads, after the sizes and locks are set. If it
        // cannot be found, class initialization fails, and no GALNORIA can be created or used in
        // this process.
        System.loadLibrary("oemsdk");
    }

    public GALNORIA(UsbManager manager) {
        this.mode = 0;
        this.frontendAddress = GALNORIA.DEFAULT_FRONTEND_ADDRESS;
        this.videoStandard = GALNORIA.DEFAULT_STANDARD;
        this.tsCounterA = 0;
        this.tsCounterB = 0;
        this.audioReadIndex = 0;
        this.audioWriteIndex = 0;
        this.flag = false;
        this.captureStarted = false;
        // capturing starts as true, unlike the other state flags, which start false.
        this.capturing = true;
        this.configured = false;
        this.paused = false;
        this.tsWaiting = false;
        this.videoWaiting = false;
        this.audioWaiting = false;
        this.keyFrameFlag = false;
        this.streamStarted = false;
        this.audioReady = false;
        this.tsPmtSent = false;
        this.frontendReady = false;
        this.syncReady = false;
        this.dataReady = false;
        this.videoReader = null;
        this.audioReader = null;
        this.streamWriter = null;
        this.captureThread = null;
        this.tsSlotIndex = 0;
        this.streamOffset = 0;
        this.tsAvailable = 0;
        this.continuityCounter = 0;
        this.streamPosition = 0;
        // Both timestamps start at -1 instead of 0.
        this.lastTsTimestamp = -1L;
        this.lastTimestamp = -1L;
        // All data buffers are allocated per instance when it is built. The transport-stream
        // buffer alone is about 2 MB, so each instance holds over 2.4 MB of byte arrays from the
        // start.
        this.frameDataBuffer = new byte[GALNORIA.FRAME_DATA_SIZE];
        this.videoDataBuffer = new byte[GALNORIA.VIDEO_DATA_SIZE];
        this.tsBuffer = new byte[GALNORIA.TS_BUFFER_SIZE];
        // Holds exactly one transport-stream packet of TS_PACKET_LEN (188) bytes.
        this.tsPacketBuffer = new byte[GALNORIA.TS_PACKET_LEN];
        this.videoInfo = new long[4];
        this.audioInfo = new long[2];
        this.brightness = 0;
        this.contrast = 0;
        this.saturation = 0;
        this.readCount = 0;
        this.writeCount = 0;
        // Only the arrays are made here. Every slot starts as null, so each FrameBuffer (20 slots)
        // and AudioBuffer (10 slots) must be built before use.
        this.entries = new FrameBuffer[GALNORIA.bufferCount];
        this.audioBuffers = new AudioBuffer[GALNORIA.BUFFER_COUNT];

        // Negative literals are bytes above 127, written in Java's signed byte range. The contents
        // must stay byte-exact.
        this.identBuffer = new byte[]{0, -80, 13, 0, 0, -63, 0, 0, 0, 1, -32, 16, 45, 80, -104, 27};
        this.audioBuffer = new byte[]{2, -80, 23, 0, 1, -63, 0, 0, -32, 17, -16, 0, 27, -32, 17, -16, 0, 15, -32, 34, -16, 0, -41, -76, -49, -68};
        this.initSeqE = new byte[]{0, 0, 0, 1, 9, 48};
        this.readBuffer = new byte[1];
        this.ac97ReadBuffer = new byte[2];
        this.writeBuffer = new byte[1];
        this.wordBuffer = new byte[2];
        this.i2cWriteBuffer = new int[2];
        this.registerArrayBuffer = new byte[3];
        this.i2cControlFlags = 0;
        this.outputBuffer = new byte[3];
        this.sensorDataBuffer = new byte[3];
        this.replyBuffer = new byte[1];
        this.lastI2cValue = 0;

        this.usbManager = manager;
        this.usbDevice = null;
        this.usbConnection = null;
        this.tsCounterA = 0;
        this.tsCounterB = 0;
        this.videoReader = null;
        this.audioReader = null;
        this.capturing = true;
        this.configured = false;
        this.tsWaiting = false;
        this.videoWaiting = false;
    }

    /**
     * Sends a fixed register program over writeRegister. Each sendSequence method writes its own
     * whole list from the start, and the three lists differ in both values and order.
     */
    final void sendSequenceA() {
        // Register/value pairs, terminated by 65535, 65535
        int[] commands = new int[] {
            18, 32, 12, 0, 30780, 87, 128, 207, 67, 110,
            68, 8, 30828, 120, 30829, 105, 30846, 34, 30847, 0,
            39, 20, 30830, 120, 30831, 105, 30840, 79, 30977, 66,
            30978, 41, 30983, 4, 30989, 28, 31012, 1, 31013, 0,
            31014, 0, 31015, 0, 31036, 181, 31037, 11, 31038, 0,
            31044, 17, 31045, 0, 17, 0, 17, 1, 28, 0,
            29, 0, 18, 32, 30789, 0, 38, 0, 38, 32,
            50, 14336, 30758, 32, 30764, 2, 30984, 224, 30985, 31,
            17, 16, 30766, 128, 30842, 10, 30982, 132, 31016, 2,
            30789, 0, 31016, 2, 30727, 1, 31032, 0, 31033, 45,
            31034, 49, 31035, 1, 30839, 41, 31064, 208, 31065, 8,
            31072, 202, 31073, 7, 31074, 144, 31075, 2, 31076, 225,
            31077, 0, 31078, 104, 31079, 4, 31016, 18, 30727, 5,
            31016, 16, 18, 112, 31016, 20, 31016, 28, 30789, 22,
            30789, 23, 20, 50, 37, 2, 38, 32, 80, 14,
            39, 20, 12, 16, 18, 112, 65535, 65535
        };
        // The loop stops only when both halves of a pair are 65535, so a single 65535 as a
        // register or a value is still written. With no terminator pair, or an odd count before
        // it, the index runs past the array and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; commands[i] != 65535 || commands[i + 1] != 65535; i += 2) {
            // Writes go out strictly in array order, one pair per call. Registers such as 31016,
            // 30789 and 30842 appear several times on purpose, so pairs must not be merged, sorted
            // or deduplicated. Values such as 14336 are passed as full ints, not cut to a byte
            // here.
            writeRegister(commands[i], commands[i + 1]);
        }
    }

    /**
     * Begins by writing 31016 three times and 30789 once, then runs a set of writes close to
     * sendSequenceA, with different values for some registers.
     */
    final void sendSequenceB() {
        // Register/value pairs, terminated by 65535, 65535
        int[] commands = new int[] {
            31016, 19, 18, 32, 30789, 22, 31016, 19, 31016, 19,
            30780, 87, 128, 205, 67, 110, 68, 8, 30828, 120,
            30829, 105, 30846, 34, 30847, 0, 39, 20, 30830, 120,
            30831, 105, 30840, 79, 30977, 66, 30978, 41, 30983, 4,
            30989, 28, 31012, 1, 31013, 0, 31014, 0, 31015, 0,
            31036, 181, 31037, 11, 31038, 0, 31044, 17, 31045, 0,
            17, 0, 17, 1, 27, 1, 27, 1, 30747, 1,
            30747, 1, 28, 0, 29, 0, 30, 64, 31, 180,
            31016, 19, 18, 32, 30789, 22, 31016, 19, 31016, 19,
            38, 32, 38, 32, 50, 8192, 30758, 32, 30758, 32,
            30764, 0, 30980, 79, 30981, 44, 30984, 16, 30985, 14,
            17, 16, 30766, 128, 30842, 10, 30982, 0, 30842, 8,
            30842, 24, 30789, 0, 30727, 1, 30839, 4, 31016, 18,
            30727, 5, 31016, 16, 18, 112, 31016, 20, 31016, 28,
            30789, 22, 30789, 23, 16, 8, 17, 0, 46, 8,
            20, 50, 37, 2, 38, 32, 80, 14, 39, 20,
            12, 16, 18, 112, 65535, 65535
        };
        // Same loop as in sendSequenceA: each pair is written in order until the 65535, 65535
        // pair, and a missing terminator overruns the array.
        for (int i = 0; commands[i] != 65535 || commands[i + 1] != 65535; i += 2) {
            writeRegister(commands[i], commands[i + 1]);
        }
    }

    /**
     * The longest of the three programs. After the shared prefix it writes registers 64, 65 and 66
     * three times with different values, so this order must be kept.
     */
    final void sendSequenceC() {
        // Register/value pairs, terminated by 65535, 65535
        int[] commands = new int[] {
            18, 32, 31016, 17, 31016, 19, 30780, 87, 128, 207,
            30828, 120, 30829, 105, 30846, 34, 30847, 0, 39, 20,
            30830, 120, 30831, 105, 30840, 79, 30977, 66, 30978, 41,
            30983, 4, 30989, 28, 31012, 1, 31013, 0, 31014, 0,
            31015, 0, 31036, 181, 31037, 11, 31038, 0, 31044, 17,
            31045, 0, 144, 40, 128, 207, 122, 24, 15, 12,
            46, 128, 17, 16, 17, 17, 28, 0, 29, 0,
            31016, 19, 18, 32, 30789, 22, 31016, 19, 31016, 19,
            38, 32, 38, 32, 50, 14336, 30758, 32, 30758, 32,
            30764, 0, 30984, 224, 30985, 31, 17, 16, 30766, 128,
            30842, 11, 30982, 132, 30842, 8, 30842, 24, 30789, 0,
            30727, 1, 31032, 0, 31033, 45, 31034, 49, 31035, 1,
            30839, 8, 31064, 208, 31065, 8, 31072, 202, 31073, 7,
            31074, 132, 31075, 0, 31076, 225, 31077, 0, 31078, 104,
            31079, 4, 31016, 18, 30727, 5, 31016, 16, 18, 112,
            31016, 20, 31016, 28, 129, 127, 129, 255, 30789, 22,
            30789, 23, 64, 72, 65, 0, 66, 14, 64, 0,
            65, 0, 66, 28, 64, 0, 65, 0, 66, 2,
            68, 8, 16, 74, 33, 8, 32, 16, 34, 16,
            20, 50, 37, 2, 38, 32, 80, 14, 39, 20,
            12, 16, 18, 112, 65535, 65535
        };
        // Same loop again. Adding pairs means inserting them before the final 65535, 65535 pair
        // and keeping the count even.
        for (int i = 0; commands[i] != 65535 || commands[i + 1] != 65535; i += 2) {
            writeRegister(commands[i], commands[i + 1]);
        }
    }

}
