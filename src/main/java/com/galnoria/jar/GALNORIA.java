/*
 * Drives a USB capture chip and hands callers H.264 access units, AAC frames and an MPEG transport
 * stream. init opens the first matching device, reads a board byte into mode and seeds the picture
 * settings. capture_start runs configureDevice, which writes the register and I2C tables for that
 * mode, then starts VideoReader, AudioReader and StreamWriter. The workers fill the entries and
 * audioBuffers rings and, once read_ts_data starts a stream, tsBuffer; the read_* methods wait on
 * captureLock, audioLock or tsLock until a worker notifies them. capture_stop winds the chip down,
 * stops the workers and drops the capture buffers.
 */
package com.galnoria.jar;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;

public class GALNORIA {
    /**
     * Board codes that init can read into mode, one per supported front end. configureDevice,
     * init's detection chain and the mode checks in the public methods all compare mode against
     * these. The values are distinct, so a given mode matches at most one branch of
     * configureDevice.
     */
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
    /**
     * Front-end address values. runPowerSequence runs its long sequence only for MODE_NONE and
     * MODE_THREE, and read_source_videostandard queries the native layer only for those two
     * addresses.
     */
    private static int MODE_NONE = 0;
    private static int MODE_ONE = 1;
    private static int MODE_TWO = 2;
    private static int MODE_THREE = 3;
    /**
     * Starting values for frontendAddress and videoStandard. configureDevice sets both back to
     * these on its first MODE_INPUT_B pass, and address 4 sends MODE_INPUT_B's power sequence down
     * the short MODE_FOUR branch.
     */
    static int DEFAULT_FRONTEND_ADDRESS = 4;
    static int DEFAULT_STANDARD = 1;

    private static int maxRetries = 2;
    private static int MODE_LINK = 3;
    /**
     * Register 18 and its two flag bits. set_bitrate clears both flags before it rewrites the rate
     * registers and sets both again afterward. capture_stop clears VIDEO_CTRL_FLAG_B (64) in its
     * second step and VIDEO_CTRL_FLAG_A (16) in its last register step.
     */
    private static int REG_VIDEO_CTRL = 18;
    private static int VIDEO_CTRL_FLAG_A = 16;
    private static int VIDEO_CTRL_FLAG_B = 64;
    /**
     * Register 30727 and its bit 4. set_bitrate clears this bit before writing the rate registers
     * and sets it again once they are written.
     */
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
    /**
     * Register 31016, printed as 0x7928 in capture_stop's debug lines. set_bitrate and
     * capture_stop change its bits one at a time, with reads in between, so each bit change is a
     * separate read-modify-write over USB.
     */
    private static int REG_ENCODE_CTRL = 31016;
    private static int ENCODE_FLAG_A = 16;
    private static int ENCODE_FLAG_B = 8;
    private static int ENCODE_FLAG_C = 4;
    /**
     * Register 30789 and its four flag bits. set_bitrate clears AUDIO_FLAG_B first and then A, C
     * and D together. At the end it sets A, C and D together and then B.
     */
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
    /**
     * Bit 2 of REG_ENCODE_CTRL. set_bitrate sets it before clearing the other encoder flags and
     * clears it after the new rate values and flags are in place.
     */
    private static int STREAM_FLAG = 2;
    private static int REG_MISC_A = 31031;
    // bitrate register address
    private static int REG_BITRATE_0 = 31032;
    /**
     * With REG_BITRATE_0, these four registers take the target rate in bits per second, lowest
     * byte first. Each writeRegister call sends only the low eight bits of the shifted value.
     */
    private static int REG_BITRATE_1 = 31033;
    private static int REG_BITRATE_2 = 31034;
    private static int REG_BITRATE_3 = 31035;
    private static int REG_MISC_B = 31036;
    private static int REG_MISC_C = 31037;
    private static int REG_MISC_D = 31038;
    private static int REG_MISC_E = 31044;
    private static int REG_MISC_F = 31045;
    // rate control register addresses
    private static int REG_RATE_LOW_0 = 31064;
    /**
     * Each LOW/MID/HIGH/MAX/MIN pair holds one 16-bit value from set_bitrate. The _0 register
     * takes its low byte and the _1 register its high byte.
     */
    private static int REG_RATE_LOW_1 = 31065;
    private static int REG_RATE_MID_0 = 31072;
    private static int REG_RATE_MID_1 = 31073;
    private static int REG_RATE_HIGH_0 = 31074;
    private static int REG_RATE_HIGH_1 = 31075;
    private static int REG_RATE_MAX_0 = 31076;
    private static int REG_RATE_MAX_1 = 31077;
    private static int REG_RATE_MIN_0 = 31078;
    private static int REG_RATE_MIN_1 = 31079;
    /**
     * Every Log.d call in the class is guarded by this static flag, so it turns logging on or off
     * for all instances at once.
     */
    static boolean debug;
    /**
     * Bit 4 of register 6. The generic I2C paths set it before a transfer. The 0xA0 paths of
     * writeRegisterByte and i2c_Read clear it with the & 0xFFFFFFFB mask and set 64 instead.
     */
    private static int i2cRequestFlagMask = 4;
    // default value
    private static int DEFAULT_SIZE = 64;
    private static int LOW_FLAG = 1;
    /**
     * The bRequest value of every I2C control transfer, with the slave address in wIndex. Plain
     * register reads and writes use request 0, with the register number in wIndex.
     */
    private static int i2cControlIndex = 2;
    private static int INDEX_SIX = 6;
    private static int INDEX_EIGHT = 8;
    private static int INDEX_SIX_ALT = 6;

    /**
     * Slot count of the video ring entries. It is read when an instance or a new entries array is
     * created and when the ring indices wrap. With 20 slots the ring holds at most 19 frames,
     * because storeFrame keeps one slot empty to tell full from empty.
     */
    static int bufferCount;
    /**
     * Every branch that allocates buffers fills all BUFFER_COUNT slots of audioBuffers, so this
     * constant and that array length must agree.
     */
    static int BUFFER_COUNT;
    /**
     * Capacity of frameDataBuffer, where VideoReader assembles one access unit. Payload that would
     * carry the unit past 327200 bytes is left out. Since no unit grows beyond this, it is also
     * the largest size a video slot's data array can reach.
     */
    static int FRAME_DATA_SIZE;
    /**
     * Length of videoDataBuffer, which receives each bulk read, and the starting length of each
     * FrameBuffer's data array.
     */
    static int VIDEO_DATA_SIZE;
    /**
     * 2030400 bytes is exactly 10800 TS packets of 188 bytes, so a buffer filled one packet at a
     * time becomes full on a packet boundary.
     */
    static int TS_BUFFER_SIZE;
    /**
     * Length of each audio slot and of AudioReader's PCM buffer. An encoded frame is stored only
     * when it fits together with its 7-byte ADTS header.
     */
    static int AUDIO_DATA_SIZE;
    /**
     * Bytes handed out by each successful read_ts_data call, which is 290 packets of 188 bytes.
     * Producers wake a waiting reader only once at least this much is buffered.
     */
    static int tsChunkSize;
    /**
     * Bytes VideoReader asks for in each bulk request: 90 packets of 188 bytes, so each full read
     * ends on a packet boundary.
     */
    static int tsPacketSize;
    static int WRITE_CHUNK_SIZE;
    /**
     * Length of one transport stream packet. Every write into tsBuffer moves exactly this many
     * bytes.
     */
    static int TS_PACKET_LEN;
    static int frameWidth;
    static int MAX_FRAMES;

    /**
     * These locks are static, so every GALNORIA instance in the process shares them. Two
     * instances wait on the same monitors, not on separate ones.
     */
    private static Object commandLock;
    /**
     * Held around every control transfer that reads or writes a chip register, so the shared
     * one-byte readBuffer and writeBuffer never serve two transfers at once. The I2C helpers take
     * commandLock first and this lock inside it. No method here takes them in the opposite order.
     */
    static Object controlLock;
    /**
     * Serializes the native front-end calls made by set_inputsource, set_videostandard and
     * read_source_videostandard. This keeps an input change and a standard query from
     * interleaving, and keeps frontendAddress steady during a query.
     */
    static Object controlLock2;
    static Object lockD;
    /**
     * Taken only by stop_ts_stream, while it resets the stream position fields.
     */
    static Object streamLock;
    private static Object lockF;
    /**
     * Guards tsBuffer, tsAvailable and tsWaiting. read_ts_data waits on it. queueTsPackets,
     * appendTsPacket and stop_ts_stream notify it.
     */
    static Object tsLock;
    static Object lockH;
    /**
     * Guards the video ring indices and slots. read_video_data waits on it, and VideoReader's
     * storeFrame, capture_stop and StopNotifier wake it.
     */
    static Object captureLock;
    /**
     * Guards the audio ring indices and slots. read_audio_data waits on it, and AudioReader's
     * storeFrame and StopNotifier wake it. AudioReader holds this lock while queueTsPackets takes
     * tsLock inside it.
     */
    static Object audioLock;
    static Object lockK;

    /**
     * Created by configureAudioEncoder when AudioReader starts. clearAudioEncoder sets it back to
     * null once the reader has stopped and released the codec. read_ts_data asks for a flush only
     * while this is non-null.
     */
    MediaCodec audioEncoder;
    /**
     * Set by the thread calling read_ts_data and cleared by AudioReader just before it flushes, so
     * the flush runs on the thread that feeds the codec. volatile makes the set visible to that
     * thread without a lock.
     */
    private volatile boolean flushRequested;

    // Usb Communication
    int mode;
    /**
     * Front-end input index passed to the native calls. set_inputsource changes it, and
     * configureDevice resets it to DEFAULT_FRONTEND_ADDRESS on the first MODE_INPUT_B pass.
     */
    int frontendAddress;
    int videoStandard;
    /**
     * Read index of the video ring; tsCounterB is the write index. Both change only under
     * captureLock, and equal indices mean the ring is empty.
     */
    private int tsCounterA;
    int tsCounterB;
    /**
     * Read and write indices of the audio ring, used under audioLock. As with the video ring,
     * equal means empty and the writer stops one slot short of the reader, so at most 9 of the 10
     * slots hold frames.
     */
    private int audioReadIndex;
    int audioWriteIndex;
    /**
     * Passed as the last argument of OEMSDK_videostandard, whose declaration names that parameter
     * video_input_10bit. set_videostandard stores it so set_inputsource reuses it later.
     */
    boolean flag;
    // Capture
    boolean captureStarted;
    /**
     * Workers loop only while this is true, and the read methods return zeros once it is false. It
     * starts true; capture_stop clears it and capture_start sets it again before configureDevice
     * runs.
     */
    boolean capturing;
    private boolean configured;
    boolean paused;
    /**
     * These three flags record that read_ts_data, read_video_data or read_audio_data is blocked in
     * wait(). Producers call notify only when the matching flag is set.
     */
    boolean tsWaiting;
    boolean videoWaiting;
    boolean audioWaiting;
    /**
     * Set through setKeyFrameFlag whenever VideoReader stores a frame that holds an IDR slice.
     */
    boolean keyFrameFlag;
    //============TS================
    boolean streamStarted;
    /**
     * audioReady is set when AudioReader has started its encoder, and tsPmtSent after
     * StreamWriter's first pair of table packets. capture_stop and stop_ts_stream set both back to
     * false.
     */
    boolean audioReady;
    boolean tsPmtSent;
    boolean frontendReady;
    boolean syncReady;
    boolean dataReady;

    /**
     * The three worker threads. capture_start starts new ones only when all three are null, and
     * capture_stop acts only when all three are set. VideoReader also stops once this field no
     * longer refers to it.
     */
    private VideoReader videoReader;
    private AudioReader audioReader;
    private StreamWriter streamWriter;
    /**
     * The front-end timer thread. configureDevice starts it for MODE_CAPTURE_START, MODE_INPUT_B
     * and MODE_CAPTURE_RESUME when none is running, and capture_stop interrupts and clears it.
     */
    StopNotifier captureThread;

    /**
     * Continuity counter StreamWriter puts into its PID 0 and PID 0x10 packets. It is advanced
     * before use, so it cycles 1 to 15 and then 0.
     */
    int tsSlotIndex;
    int streamOffset;
    /**
     * Number of valid bytes at the front of tsBuffer. It is always a multiple of 188, because
     * every append adds one packet, read_ts_data removes 290 packets at a time and resets set it
     * to 0.
     */
    int tsAvailable;
    /**
     * Continuity counter for the audio TS packets built by queueTsPackets. It is advanced before
     * use, so it runs 1 to 15 and then 0, and it continues across frames. Neither capture_stop nor
     * stop_ts_stream resets it.
     */
    private int continuityCounter;
    int streamPosition;
    long lastTsTimestamp;
    long lastTimestamp;

    /**
     * Assembly area for one video access unit. VideoReader appends PES payload here and copies it
     * into a ring slot when the next unit begins. capture_stop sets it to null and capture_start
     * allocates it again.
     */
    byte[] frameDataBuffer;
    /**
     * Receives each bulk read from the video endpoint. Only its first tsPacketSize bytes are used
     * per request.
     */
    byte[] videoDataBuffer;
    /**
     * Queue of finished TS packets for read_ts_data. It is filled from the front, with tsAvailable
     * bytes valid.
     */
    byte[] tsBuffer;
    /**
     * Scratch packet that queueTsPackets fills and zeroes again for each packet before copying it
     * into tsBuffer.
     */
    private byte[] tsPacketBuffer;
    /**
     * read_video_data fills and returns this same array on every call, so a caller must use the
     * values before calling again. audioInfo plays the same part for read_audio_data.
     */
    private long[] videoInfo;
    private long[] audioInfo;
    /**
     * Last values accepted by the setters, returned by the getters. init seeds them with bytes
     * read from the device at 0xA0.
     */
    private int brightness;
    private int contrast;
    private int saturation;

    int readCount;
    int writeCount;

    /**
     * Sized from GALNORIA.bufferCount when the instance is created. Changing that count later
     * does not resize an existing instance's array. The slots start as null.
     * The length is taken from the static bufferCount when each instance is created. Changing
     * bufferCount afterwards does not resize arrays that already exist. Every element starts as
     * null until assigned.
     * Sized from bufferCount when each instance is constructed, so changing bufferCount later does
     * not resize existing arrays. A negative count makes construction throw
     * NegativeArraySizeException, and every slot starts out null.
     */
    FrameBuffer[] entries;
    /**
     * Sized from GALNORIA.BUFFER_COUNT when the instance is created, and not resized
     * afterwards. The slots start as null.
     */
    AudioBuffer[] audioBuffers;

    byte[] identBuffer;
    byte[] audioBuffer;
    byte[] initSeqE;
    /**
     * One-byte receive buffer shared by readRegister and reg_read under controlLock.
     */
    private byte[] readBuffer;
    /**
     * The two bytes readVendorStatus receives, which OEMSDK_ReadAC97 combines low byte first.
     */
    private byte[] ac97ReadBuffer;
    /**
     * One-byte send buffer for writeRegister and reg_write. wordBuffer is the two-byte buffer for
     * writeRegisterWord.
     */
    private byte[] writeBuffer;
    private byte[] wordBuffer;
    /**
     * Register and value bytes for OEMSDK_I2cWrite, handed to writeRegisterArray.
     */
    private int[] i2cWriteBuffer;
    /**
     * Send buffer of writeRegisterArray. Its three bytes bound length, and every caller here
     * passes 2 or 3.
     */
    private byte[] registerArrayBuffer;
    /**
     * Bits that writeRegisterArray and i2c_Write OR together and write to register 6. The code
     * here only adds bits, so once 64 and 4 are set they stay set.
     */
    private int i2cControlFlags;
    /**
     * writeRegisterByte builds the two offset bytes for address 0xA0 in outputBuffer and copies
     * the bytes it sends into sensorDataBuffer. replyBuffer holds the single byte each such call
     * reads back.
     */
    byte[] outputBuffer;
    byte[] sensorDataBuffer;
    byte[] replyBuffer;
    /**
     * The 16-bit offset i2c_Read last sent to address 0xA0, after adding 100.
     */
    int lastI2cValue;

    private UsbManager usbManager;
    /**
     * The first device init finds with a matching vendor ID (and, for the second vendor, a
     * matching product ID); null until then. findInEndpoint reads it, so capture must not start
     * before init has set it.
     */
    UsbDevice usbDevice;
    /**
     * The connection init opened, or null. Each transfer method checks it under controlLock and
     * returns 0 when it is null; i2c_Read returns -1.
     */
    UsbDeviceConnection usbConnection;

    /**
     * Front-end address that takes runPowerSequence's first branch. That branch does the same
     * single masked write as the branch for every other address except 0 and 3.
     */
    static int MODE_FOUR = 4;
    private static int RATE_LIMIT = 31077;
    /**
     * Bit 64 of register 6, set by writeRegisterByte and writeRegisterArray before their I2C
     * transfers.
     */
    private static int i2cEnableFlag = 64;
    // Buffers
    byte callBuffer[];
    byte inputBuffer[];
    /**
     * Held around the native front-end queries and the timer call, so CaptureThread's periodic
     * OEMSDK_timer never overlaps frontend_HDCPOn or frontend_islocked.
     */
    static Object frontendLock = new Object();
    /**
     * 0x7877, which is register 30839. set_bitrate writes its qt value here.
     */
    private static int REG_QUALITY = 0x7877;
    /**
     * Picture registers: set_brightness writes 0x21 and set_contrast writes 0x20. set_saturation
     * writes 34 (0x22) directly.
     */
    private static final int REG_BRIGHTNESS = 0x21;
    private static final int REG_CONTRAST = 0x20;

    static {
        bufferCount = 20;
        BUFFER_COUNT = 10;
        FRAME_DATA_SIZE = 327200;
        VIDEO_DATA_SIZE = 96000;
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

    /**
     * Allocates the per-instance buffers and sets every flag to its idle value; no USB work
     * happens until init. The ring slot arrays start empty: init fills entries with Command
     * objects, and configureDevice fills audioBuffers only in the modes that use audio. capturing
     * starts true. lastTsTimestamp and lastTimestamp start at -1, the value read_ts_data resets
     * them to.
     */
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
        this.lastTsTimestamp = -1L;
        this.lastTimestamp = -1L;
        // These sizes come from the statics at construction time. capture_start allocates the same
        // sizes again after capture_stop has dropped the buffers.
        this.frameDataBuffer = new byte[GALNORIA.FRAME_DATA_SIZE];
        this.videoDataBuffer = new byte[GALNORIA.VIDEO_DATA_SIZE];
        this.tsBuffer = new byte[GALNORIA.TS_BUFFER_SIZE];
        this.tsPacketBuffer = new byte[GALNORIA.TS_PACKET_LEN];
        this.videoInfo = new long[4];
        this.audioInfo = new long[2];
        this.brightness = 0;
        this.contrast = 0;
        this.saturation = 0;
        this.readCount = 0;
        this.writeCount = 0;
        this.entries = new FrameBuffer[GALNORIA.bufferCount];
        this.audioBuffers = new AudioBuffer[GALNORIA.BUFFER_COUNT];

        // Sixteen bytes that fillShortConfigPacket copies into each packet StreamWriter sends
        // under PID 0. fillShortConfigPacket always copies 16 bytes, so this array cannot be
        // shorter.
        this.identBuffer = new byte[]{0, -80, 13, 0, 0, -63, 0, 0, 0, 1, -32, 16, 45, 80, -104, 27};
        // Twenty-six bytes that fillLongConfigPacket copies into each packet StreamWriter sends
        // under PID 0x10. The audio ring does not read this array.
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

        // The manager is kept for init; no device is looked up before init runs.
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
     * Writes a fixed chip register program pair by pair through writeRegister. configureDevice
     * reaches it for MODE_FPS_LOW through startSensor, after initSensor has sent the sensor's I2C
     * table. Register numbers above 255, such as 30780, travel whole in wIndex, while each value
     * goes out as one byte. Every pair is its own control transfer, so another thread's register
     * access can land between two pairs.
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
        // The loop stops only at a pair whose two entries are both 65535, so the array must end
        // with that pair. Without it the index would run past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; commands[i] != 65535 || commands[i + 1] != 65535; i += 2) {
            // The transfer result is dropped, so one failed write does not stop the rest of the
            // program.
            writeRegister(commands[i], commands[i + 1]);
        }
    }

    /**
     * Chip register program run through initDecoder for MODE_IDLE, MODE_HALT, MODE_SETUP,
     * MODE_RESET and MODE_SUSPEND. Several registers, such as 31016 and 30747, are listed more
     * than once, and each entry is its own transfer in array order.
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
        // Same terminator rule as sendSequenceA: both entries of the final pair must be 65535.
        for (int i = 0; commands[i] != 65535 || commands[i + 1] != 65535; i += 2) {
            writeRegister(commands[i], commands[i + 1]);
        }
    }

    /**
     * Chip register program run through initDemodulator for MODE_INPUT_SETUP, after initTuner has
     * sent the tuner's I2C table.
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
        // Writes strictly in array order, so a register listed several times, such as 31016 or
        // 30842, receives each of its values in turn.
        for (int i = 0; commands[i] != 65535 || commands[i + 1] != 65535; i += 2) {
            writeRegister(commands[i], commands[i + 1]);
        }
    }

    /**
     * Sends the sensor's table over I2C for MODE_FPS_LOW, through initSensor, before startSensor
     * runs the chip program. It first does a short preamble on chip registers with 10 ms pauses.
     * It then writes every entry of reglist to I2C address 0x48 as three bytes: address high byte,
     * address low byte, value. Transfer results are ignored; with no connection every transfer
     * returns 0 and the method still runs to the end.
     */
    final void sendInitSequence() {
        // Exactly the number of ints assigned below: 594 pairs plus the two terminator ints, so
        // the terminator fills the last two slots. Adding pairs means raising this count.
        int length = 1190;
        // One three-int buffer reused for every write. writeRegisterArray copies it into its own
        // byte buffer before returning, so the next pass can overwrite it.
        int[] regs = new int[3];
        // Pairs of (register address, value), ended by the pair (0xffff, 0xff)
        int[] reglist = new int[length];
        int next = 0;
        reglist[next++] = 34;
        reglist[next++] = 0;
        reglist[next++] = 12;
        reglist[next++] = 4;
        reglist[next++] = 6;
        reglist[next++] = 12;
        reglist[next++] = 10;
        reglist[next++] = 32;
        reglist[next++] = 15;
        reglist[next++] = 24;
        reglist[next++] = 18;
        reglist[next++] = 1;
        reglist[next++] = 19;
        reglist[next++] = 2;
        reglist[next++] = 21;
        reglist[next++] = 1;
        reglist[next++] = 22;
        reglist[next++] = 0;
        reglist[next++] = 24;
        reglist[next++] = 0;
        reglist[next++] = 29;
        reglist[next++] = 64;
        reglist[next++] = 32;
        reglist[next++] = 16;
        reglist[next++] = 35;
        reglist[next++] = 67;
        reglist[next++] = 36;
        reglist[next++] = 32;
        reglist[next++] = 37;
        reglist[next++] = 0;
        reglist[next++] = 38;
        reglist[next++] = 111;
        reglist[next++] = 39;
        reglist[next++] = 48;
        reglist[next++] = 40;
        reglist[next++] = 1;
        reglist[next++] = 46;
        reglist[next++] = 14;
        reglist[next++] = 48;
        reglist[next++] = 0;
        reglist[next++] = 52;
        reglist[next++] = 14;
        reglist[next++] = 53;
        reglist[next++] = 1;
        reglist[next++] = 54;
        reglist[next++] = 0;
        reglist[next++] = 56;
        reglist[next++] = 2;
        reglist[next++] = 57;
        reglist[next++] = 1;
        reglist[next++] = 58;
        reglist[next++] = 1;
        reglist[next++] = 59;
        reglist[next++] = 255;
        reglist[next++] = 60;
        reglist[next++] = 255;
        reglist[next++] = 61;
        reglist[next++] = 64;
        reglist[next++] = 63;
        reglist[next++] = 20;
        reglist[next++] = 64;
        reglist[next++] = 16;
        reglist[next++] = 68;
        reglist[next++] = 7;
        reglist[next++] = 69;
        reglist[next++] = 37;
        reglist[next++] = 72;
        reglist[next++] = 127;
        reglist[next++] = 78;
        reglist[next++] = 255;
        reglist[next++] = 112;
        reglist[next++] = 0;
        reglist[next++] = 113;
        reglist[next++] = 79;
        reglist[next++] = 114;
        reglist[next++] = 0;
        reglist[next++] = 115;
        reglist[next++] = 48;
        reglist[next++] = 116;
        reglist[next++] = 19;
        reglist[next++] = 117;
        reglist[next++] = 64;
        reglist[next++] = 118;
        reglist[next++] = 36;
        reglist[next++] = 120;
        reglist[next++] = 15;
        reglist[next++] = 122;
        reglist[next++] = 5;
        reglist[next++] = 123;
        reglist[next++] = 242;
        reglist[next++] = 124;
        reglist[next++] = 16;
        reglist[next++] = 128;
        reglist[next++] = 201;
        reglist[next++] = 129;
        reglist[next++] = 0;
        reglist[next++] = 130;
        reglist[next++] = 40;
        reglist[next++] = 131;
        reglist[next++] = 176;
        reglist[next++] = 132;
        reglist[next++] = 112;
        reglist[next++] = 134;
        reglist[next++] = 62;
        reglist[next++] = 135;
        reglist[next++] = 112;
        reglist[next++] = 136;
        reglist[next++] = 17;
        reglist[next++] = 137;
        reglist[next++] = 60;
        reglist[next++] = 138;
        reglist[next++] = 135;
        reglist[next++] = 141;
        reglist[next++] = 100;
        reglist[next++] = 144;
        reglist[next++] = 7;
        reglist[next++] = 145;
        reglist[next++] = 9;
        reglist[next++] = 146;
        reglist[next++] = 12;
        reglist[next++] = 147;
        reglist[next++] = 12;
        reglist[next++] = 148;
        reglist[next++] = 12;
        reglist[next++] = 149;
        reglist[next++] = 12;
        reglist[next++] = 150;
        reglist[next++] = 1;
        reglist[next++] = 151;
        reglist[next++] = 0;
        reglist[next++] = 152;
        reglist[next++] = 4;
        reglist[next++] = 153;
        reglist[next++] = 8;
        reglist[next++] = 154;
        reglist[next++] = 12;
        reglist[next++] = 288;
        reglist[next++] = 55;
        reglist[next++] = 289;
        reglist[next++] = 129;
        reglist[next++] = 290;
        reglist[next++] = 235;
        reglist[next++] = 291;
        reglist[next++] = 41;
        reglist[next++] = 292;
        reglist[next++] = 80;
        reglist[next++] = 293;
        reglist[next++] = 222;
        reglist[next++] = 294;
        reglist[next++] = 177;
        reglist[next++] = 317;
        reglist[next++] = 15;
        reglist[next++] = 318;
        reglist[next++] = 15;
        reglist[next++] = 319;
        reglist[next++] = 15;
        reglist[next++] = 320;
        reglist[next++] = 20;
        reglist[next++] = 321;
        reglist[next++] = 10;
        reglist[next++] = 322;
        reglist[next++] = 20;
        reglist[next++] = 323;
        reglist[next++] = 10;
        reglist[next++] = 324;
        reglist[next++] = 8;
        reglist[next++] = 325;
        reglist[next++] = 4;
        reglist[next++] = 326;
        reglist[next++] = 40;
        reglist[next++] = 327;
        reglist[next++] = 60;
        reglist[next++] = 328;
        reglist[next++] = 40;
        reglist[next++] = 329;
        reglist[next++] = 60;
        reglist[next++] = 330;
        reglist[next++] = 150;
        reglist[next++] = 331;
        reglist[next++] = 200;
        reglist[next++] = 336;
        reglist[next++] = 20;
        reglist[next++] = 337;
        reglist[next++] = 48;
        reglist[next++] = 338;
        reglist[next++] = 84;
        reglist[next++] = 339;
        reglist[next++] = 112;
        reglist[next++] = 340;
        reglist[next++] = 20;
        reglist[next++] = 341;
        reglist[next++] = 48;
        reglist[next++] = 342;
        reglist[next++] = 84;
        reglist[next++] = 343;
        reglist[next++] = 112;
        reglist[next++] = 344;
        reglist[next++] = 20;
        reglist[next++] = 345;
        reglist[next++] = 48;
        reglist[next++] = 346;
        reglist[next++] = 84;
        reglist[next++] = 347;
        reglist[next++] = 112;
        reglist[next++] = 348;
        reglist[next++] = 48;
        reglist[next++] = 349;
        reglist[next++] = 0;
        reglist[next++] = 472;
        reglist[next++] = 32;
        reglist[next++] = 473;
        reglist[next++] = 8;
        reglist[next++] = 474;
        reglist[next++] = 32;
        reglist[next++] = 475;
        reglist[next++] = 8;
        reglist[next++] = 476;
        reglist[next++] = 32;
        reglist[next++] = 477;
        reglist[next++] = 8;
        reglist[next++] = 478;
        reglist[next++] = 32;
        reglist[next++] = 479;
        reglist[next++] = 8;
        reglist[next++] = 480;
        reglist[next++] = 32;
        reglist[next++] = 481;
        reglist[next++] = 8;
        reglist[next++] = 482;
        reglist[next++] = 255;
        reglist[next++] = 483;
        reglist[next++] = 0;
        reglist[next++] = 484;
        reglist[next++] = 16;
        reglist[next++] = 485;
        reglist[next++] = 16;
        reglist[next++] = 486;
        reglist[next++] = 2;
        reglist[next++] = 487;
        reglist[next++] = 16;
        reglist[next++] = 488;
        reglist[next++] = 16;
        reglist[next++] = 489;
        reglist[next++] = 16;
        reglist[next++] = 490;
        reglist[next++] = 16;
        reglist[next++] = 492;
        reglist[next++] = 250;
        reglist[next++] = 491;
        reglist[next++] = 16;
        reglist[next++] = 544;
        reglist[next++] = 240;
        reglist[next++] = 545;
        reglist[next++] = 160;
        reglist[next++] = 546;
        reglist[next++] = 0;
        reglist[next++] = 547;
        reglist[next++] = 128;
        reglist[next++] = 548;
        reglist[next++] = 128;
        reglist[next++] = 549;
        reglist[next++] = 0;
        reglist[next++] = 550;
        reglist[next++] = 128;
        reglist[next++] = 551;
        reglist[next++] = 128;
        reglist[next++] = 552;
        reglist[next++] = 0;
        reglist[next++] = 553;
        reglist[next++] = 128;
        reglist[next++] = 554;
        reglist[next++] = 128;
        reglist[next++] = 555;
        reglist[next++] = 0;
        reglist[next++] = 556;
        reglist[next++] = 128;
        reglist[next++] = 557;
        reglist[next++] = 18;
        reglist[next++] = 558;
        reglist[next++] = 16;
        reglist[next++] = 559;
        reglist[next++] = 18;
        reglist[next++] = 560;
        reglist[next++] = 16;
        reglist[next++] = 561;
        reglist[next++] = 18;
        reglist[next++] = 562;
        reglist[next++] = 16;
        reglist[next++] = 563;
        reglist[next++] = 18;
        reglist[next++] = 564;
        reglist[next++] = 16;
        reglist[next++] = 565;
        reglist[next++] = 128;
        reglist[next++] = 566;
        reglist[next++] = 2;
        reglist[next++] = 567;
        reglist[next++] = 128;
        reglist[next++] = 568;
        reglist[next++] = 2;
        reglist[next++] = 569;
        reglist[next++] = 128;
        reglist[next++] = 570;
        reglist[next++] = 2;
        reglist[next++] = 571;
        reglist[next++] = 128;
        reglist[next++] = 572;
        reglist[next++] = 2;
        reglist[next++] = 573;
        reglist[next++] = 0;
        reglist[next++] = 574;
        reglist[next++] = 2;
        reglist[next++] = 575;
        reglist[next++] = 0;
        reglist[next++] = 576;
        reglist[next++] = 2;
        reglist[next++] = 577;
        reglist[next++] = 0;
        reglist[next++] = 578;
        reglist[next++] = 2;
        reglist[next++] = 579;
        reglist[next++] = 0;
        reglist[next++] = 580;
        reglist[next++] = 2;
        reglist[next++] = 593;
        reglist[next++] = 16;
        reglist[next++] = 640;
        reglist[next++] = 0;
        reglist[next++] = 641;
        reglist[next++] = 65;
        reglist[next++] = 642;
        reglist[next++] = 0;
        reglist[next++] = 643;
        reglist[next++] = 109;
        reglist[next++] = 644;
        reglist[next++] = 0;
        reglist[next++] = 645;
        reglist[next++] = 188;
        reglist[next++] = 646;
        reglist[next++] = 1;
        reglist[next++] = 647;
        reglist[next++] = 69;
        reglist[next++] = 648;
        reglist[next++] = 1;
        reglist[next++] = 649;
        reglist[next++] = 123;
        reglist[next++] = 650;
        reglist[next++] = 1;
        reglist[next++] = 651;
        reglist[next++] = 172;
        reglist[next++] = 652;
        reglist[next++] = 1;
        reglist[next++] = 653;
        reglist[next++] = 210;
        reglist[next++] = 654;
        reglist[next++] = 1;
        reglist[next++] = 655;
        reglist[next++] = 246;
        reglist[next++] = 656;
        reglist[next++] = 2;
        reglist[next++] = 657;
        reglist[next++] = 22;
        reglist[next++] = 658;
        reglist[next++] = 2;
        reglist[next++] = 659;
        reglist[next++] = 53;
        reglist[next++] = 660;
        reglist[next++] = 2;
        reglist[next++] = 661;
        reglist[next++] = 110;
        reglist[next++] = 662;
        reglist[next++] = 2;
        reglist[next++] = 663;
        reglist[next++] = 162;
        reglist[next++] = 664;
        reglist[next++] = 2;
        reglist[next++] = 665;
        reglist[next++] = 255;
        reglist[next++] = 666;
        reglist[next++] = 3;
        reglist[next++] = 667;
        reglist[next++] = 81;
        reglist[next++] = 668;
        reglist[next++] = 3;
        reglist[next++] = 669;
        reglist[next++] = 155;
        reglist[next++] = 670;
        reglist[next++] = 0;
        reglist[next++] = 671;
        reglist[next++] = 133;
        reglist[next++] = 704;
        reglist[next++] = 128;
        reglist[next++] = 705;
        reglist[next++] = 1;
        reglist[next++] = 706;
        reglist[next++] = 113;
        reglist[next++] = 707;
        reglist[next++] = 4;
        reglist[next++] = 708;
        reglist[next++] = 15;
        reglist[next++] = 709;
        reglist[next++] = 4;
        reglist[next++] = 710;
        reglist[next++] = 61;
        reglist[next++] = 711;
        reglist[next++] = 4;
        reglist[next++] = 712;
        reglist[next++] = 148;
        reglist[next++] = 713;
        reglist[next++] = 1;
        reglist[next++] = 714;
        reglist[next++] = 87;
        reglist[next++] = 715;
        reglist[next++] = 4;
        reglist[next++] = 716;
        reglist[next++] = 15;
        reglist[next++] = 717;
        reglist[next++] = 4;
        reglist[next++] = 718;
        reglist[next++] = 143;
        reglist[next++] = 719;
        reglist[next++] = 4;
        reglist[next++] = 720;
        reglist[next++] = 158;
        reglist[next++] = 721;
        reglist[next++] = 1;
        reglist[next++] = 736;
        reglist[next++] = 6;
        reglist[next++] = 737;
        reglist[next++] = 192;
        reglist[next++] = 738;
        reglist[next++] = 224;
        reglist[next++] = 752;
        reglist[next++] = 72;
        reglist[next++] = 753;
        reglist[next++] = 1;
        reglist[next++] = 754;
        reglist[next++] = 50;
        reglist[next++] = 755;
        reglist[next++] = 4;
        reglist[next++] = 756;
        reglist[next++] = 22;
        reglist[next++] = 757;
        reglist[next++] = 4;
        reglist[next++] = 758;
        reglist[next++] = 82;
        reglist[next++] = 759;
        reglist[next++] = 4;
        reglist[next++] = 760;
        reglist[next++] = 170;
        reglist[next++] = 761;
        reglist[next++] = 1;
        reglist[next++] = 762;
        reglist[next++] = 88;
        reglist[next++] = 763;
        reglist[next++] = 4;
        reglist[next++] = 764;
        reglist[next++] = 86;
        reglist[next++] = 765;
        reglist[next++] = 4;
        reglist[next++] = 766;
        reglist[next++] = 221;
        reglist[next++] = 767;
        reglist[next++] = 4;
        reglist[next++] = 768;
        reglist[next++] = 51;
        reglist[next++] = 769;
        reglist[next++] = 2;
        reglist[next++] = 804;
        reglist[next++] = 0;
        reglist[next++] = 805;
        reglist[next++] = 1;
        reglist[next++] = 819;
        reglist[next++] = 134;
        reglist[next++] = 820;
        reglist[next++] = 0;
        reglist[next++] = 821;
        reglist[next++] = 134;
        reglist[next++] = 832;
        reglist[next++] = 64;
        reglist[next++] = 833;
        reglist[next++] = 68;
        reglist[next++] = 834;
        reglist[next++] = 74;
        reglist[next++] = 835;
        reglist[next++] = 43;
        reglist[next++] = 836;
        reglist[next++] = 148;
        reglist[next++] = 837;
        reglist[next++] = 63;
        reglist[next++] = 838;
        reglist[next++] = 142;
        reglist[next++] = 839;
        reglist[next++] = 81;
        reglist[next++] = 840;
        reglist[next++] = 117;
        reglist[next++] = 841;
        reglist[next++] = 92;
        reglist[next++] = 842;
        reglist[next++] = 106;
        reglist[next++] = 843;
        reglist[next++] = 104;
        reglist[next++] = 844;
        reglist[next++] = 94;
        reglist[next++] = 848;
        reglist[next++] = 124;
        reglist[next++] = 849;
        reglist[next++] = 120;
        reglist[next++] = 850;
        reglist[next++] = 8;
        reglist[next++] = 851;
        reglist[next++] = 4;
        reglist[next++] = 852;
        reglist[next++] = 128;
        reglist[next++] = 853;
        reglist[next++] = 154;
        reglist[next++] = 854;
        reglist[next++] = 204;
        reglist[next++] = 855;
        reglist[next++] = 255;
        reglist[next++] = 856;
        reglist[next++] = 255;
        reglist[next++] = 858;
        reglist[next++] = 255;
        reglist[next++] = 859;
        reglist[next++] = 0;
        reglist[next++] = 860;
        reglist[next++] = 112;
        reglist[next++] = 861;
        reglist[next++] = 128;
        reglist[next++] = 863;
        reglist[next++] = 160;
        reglist[next++] = 1160;
        reglist[next++] = 48;
        reglist[next++] = 864;
        reglist[next++] = 223;
        reglist[next++] = 865;
        reglist[next++] = 0;
        reglist[next++] = 866;
        reglist[next++] = 255;
        reglist[next++] = 867;
        reglist[next++] = 3;
        reglist[next++] = 868;
        reglist[next++] = 255;
        reglist[next++] = 891;
        reglist[next++] = 17;
        reglist[next++] = 892;
        reglist[next++] = 30;
        reglist[next++] = 896;
        reglist[next++] = 255;
        reglist[next++] = 899;
        reglist[next++] = 80;
        reglist[next++] = 906;
        reglist[next++] = 100;
        reglist[next++] = 907;
        reglist[next++] = 100;
        reglist[next++] = 910;
        reglist[next++] = 60;
        reglist[next++] = 913;
        reglist[next++] = 42;
        reglist[next++] = 915;
        reglist[next++] = 30;
        reglist[next++] = 916;
        reglist[next++] = 100;
        reglist[next++] = 917;
        reglist[next++] = 35;
        reglist[next++] = 920;
        reglist[next++] = 3;
        reglist[next++] = 921;
        reglist[next++] = 69;
        reglist[next++] = 922;
        reglist[next++] = 6;
        reglist[next++] = 923;
        reglist[next++] = 139;
        reglist[next++] = 924;
        reglist[next++] = 13;
        reglist[next++] = 925;
        reglist[next++] = 22;
        reglist[next++] = 926;
        reglist[next++] = 10;
        reglist[next++] = 927;
        reglist[next++] = 16;
        reglist[next++] = 928;
        reglist[next++] = 16;
        reglist[next++] = 929;
        reglist[next++] = 229;
        reglist[next++] = 930;
        reglist[next++] = 6;
        reglist[next++] = 932;
        reglist[next++] = 24;
        reglist[next++] = 933;
        reglist[next++] = 72;
        reglist[next++] = 934;
        reglist[next++] = 45;
        reglist[next++] = 935;
        reglist[next++] = 120;
        reglist[next++] = 940;
        reglist[next++] = 90;
        reglist[next++] = 941;
        reglist[next++] = 15;
        reglist[next++] = 942;
        reglist[next++] = 127;
        reglist[next++] = 943;
        reglist[next++] = 4;
        reglist[next++] = 944;
        reglist[next++] = 53;
        reglist[next++] = 945;
        reglist[next++] = 20;
        reglist[next++] = 879;
        reglist[next++] = 4;
        reglist[next++] = 880;
        reglist[next++] = 10;
        reglist[next++] = 881;
        reglist[next++] = 4;
        reglist[next++] = 882;
        reglist[next++] = 16;
        reglist[next++] = 883;
        reglist[next++] = 64;
        reglist[next++] = 884;
        reglist[next++] = 32;
        reglist[next++] = 885;
        reglist[next++] = 4;
        reglist[next++] = 886;
        reglist[next++] = 0;
        reglist[next++] = 887;
        reglist[next++] = 8;
        reglist[next++] = 888;
        reglist[next++] = 8;
        reglist[next++] = 889;
        reglist[next++] = 4;
        reglist[next++] = 890;
        reglist[next++] = 8;
        reglist[next++] = 1056;
        reglist[next++] = 0;
        reglist[next++] = 1057;
        reglist[next++] = 0;
        reglist[next++] = 1058;
        reglist[next++] = 0;
        reglist[next++] = 1059;
        reglist[next++] = 132;
        reglist[next++] = 1072;
        reglist[next++] = 16;
        reglist[next++] = 1073;
        reglist[next++] = 96;
        reglist[next++] = 1074;
        reglist[next++] = 16;
        reglist[next++] = 1075;
        reglist[next++] = 32;
        reglist[next++] = 1076;
        reglist[next++] = 0;
        reglist[next++] = 1077;
        reglist[next++] = 48;
        reglist[next++] = 1078;
        reglist[next++] = 0;
        reglist[next++] = 1104;
        reglist[next++] = 253;
        reglist[next++] = 1105;
        reglist[next++] = 216;
        reglist[next++] = 1106;
        reglist[next++] = 160;
        reglist[next++] = 1107;
        reglist[next++] = 80;
        reglist[next++] = 1108;
        reglist[next++] = 0;
        reglist[next++] = 1113;
        reglist[next++] = 4;
        reglist[next++] = 1114;
        reglist[next++] = 0;
        reglist[next++] = 1115;
        reglist[next++] = 48;
        reglist[next++] = 1116;
        reglist[next++] = 1;
        reglist[next++] = 1117;
        reglist[next++] = 112;
        reglist[next++] = 1120;
        reglist[next++] = 0;
        reglist[next++] = 1121;
        reglist[next++] = 0;
        reglist[next++] = 1122;
        reglist[next++] = 0;
        reglist[next++] = 1125;
        reglist[next++] = 134;
        reglist[next++] = 1126;
        reglist[next++] = 132;
        reglist[next++] = 1144;
        reglist[next++] = 0;
        reglist[next++] = 1152;
        reglist[next++] = 96;
        reglist[next++] = 1153;
        reglist[next++] = 6;
        reglist[next++] = 1154;
        reglist[next++] = 12;
        reglist[next++] = 1200;
        reglist[next++] = 76;
        reglist[next++] = 1201;
        reglist[next++] = 134;
        reglist[next++] = 1202;
        reglist[next++] = 0;
        reglist[next++] = 1203;
        reglist[next++] = 24;
        reglist[next++] = 1204;
        reglist[next++] = 0;
        reglist[next++] = 1205;
        reglist[next++] = 0;
        reglist[next++] = 1206;
        reglist[next++] = 48;
        reglist[next++] = 1207;
        reglist[next++] = 0;
        reglist[next++] = 1208;
        reglist[next++] = 0;
        reglist[next++] = 1209;
        reglist[next++] = 16;
        reglist[next++] = 1210;
        reglist[next++] = 0;
        reglist[next++] = 1211;
        reglist[next++] = 0;
        reglist[next++] = 1213;
        reglist[next++] = 0;
        reglist[next++] = 1232;
        reglist[next++] = 86;
        reglist[next++] = 1238;
        reglist[next++] = 48;
        reglist[next++] = 1245;
        reglist[next++] = 16;
        reglist[next++] = 1241;
        reglist[next++] = 22;
        reglist[next++] = 1235;
        reglist[next++] = 24;
        reglist[next++] = 1344;
        reglist[next++] = 1;
        reglist[next++] = 1345;
        reglist[next++] = 6;
        reglist[next++] = 1346;
        reglist[next++] = 1;
        reglist[next++] = 1347;
        reglist[next++] = 59;
        reglist[next++] = 1408;
        reglist[next++] = 80;
        reglist[next++] = 1409;
        reglist[next++] = 48;
        reglist[next++] = 1410;
        reglist[next++] = 45;
        reglist[next++] = 1411;
        reglist[next++] = 22;
        reglist[next++] = 1412;
        reglist[next++] = 30;
        reglist[next++] = 1413;
        reglist[next++] = 15;
        reglist[next++] = 1414;
        reglist[next++] = 8;
        reglist[next++] = 1415;
        reglist[next++] = 16;
        reglist[next++] = 1424;
        reglist[next++] = 16;
        reglist[next++] = 1425;
        reglist[next++] = 16;
        reglist[next++] = 1426;
        reglist[next++] = 5;
        reglist[next++] = 1427;
        reglist[next++] = 5;
        reglist[next++] = 1428;
        reglist[next++] = 4;
        reglist[next++] = 1429;
        reglist[next++] = 6;
        reglist[next++] = 1456;
        reglist[next++] = 4;
        reglist[next++] = 1457;
        reglist[next++] = 0;
        reglist[next++] = 1508;
        reglist[next++] = 2;
        reglist[next++] = 1509;
        reglist[next++] = 0;
        reglist[next++] = 1510;
        reglist[next++] = 129;
        reglist[next++] = 1511;
        reglist[next++] = 2;
        reglist[next++] = 1512;
        reglist[next++] = 9;
        reglist[next++] = 1513;
        reglist[next++] = 0;
        reglist[next++] = 1514;
        reglist[next++] = 232;
        reglist[next++] = 1515;
        reglist[next++] = 1;
        reglist[next++] = 1638;
        reglist[next++] = 2;
        reglist[next++] = 1639;
        reglist[next++] = 224;
        reglist[next++] = 1663;
        reglist[next++] = 25;
        reglist[next++] = 1660;
        reglist[next++] = 0;
        reglist[next++] = 1661;
        reglist[next++] = 0;
        reglist[next++] = 1666;
        reglist[next++] = 0;
        reglist[next++] = 1667;
        reglist[next++] = 0;
        reglist[next++] = 1672;
        reglist[next++] = 0;
        reglist[next++] = 1673;
        reglist[next++] = 0;
        reglist[next++] = 1678;
        reglist[next++] = 0;
        reglist[next++] = 1679;
        reglist[next++] = 0;
        reglist[next++] = 1685;
        reglist[next++] = 0;
        reglist[next++] = 1684;
        reglist[next++] = 0;
        reglist[next++] = 1687;
        reglist[next++] = 25;
        reglist[next++] = 1691;
        reglist[next++] = 0;
        reglist[next++] = 1692;
        reglist[next++] = 32;
        reglist[next++] = 1824;
        reglist[next++] = 0;
        reglist[next++] = 1829;
        reglist[next++] = 106;
        reglist[next++] = 1830;
        reglist[next++] = 3;
        reglist[next++] = 1835;
        reglist[next++] = 100;
        reglist[next++] = 1836;
        reglist[next++] = 100;
        reglist[next++] = 1837;
        reglist[next++] = 32;
        reglist[next++] = 1838;
        reglist[next++] = 130;
        reglist[next++] = 1839;
        reglist[next++] = 8;
        reglist[next++] = 2048;
        reglist[next++] = 22;
        reglist[next++] = 2049;
        reglist[next++] = 79;
        reglist[next++] = 2050;
        reglist[next++] = 0;
        reglist[next++] = 2051;
        reglist[next++] = 104;
        reglist[next++] = 2052;
        reglist[next++] = 1;
        reglist[next++] = 2053;
        reglist[next++] = 40;
        reglist[next++] = 2054;
        reglist[next++] = 16;
        reglist[next++] = 2056;
        reglist[next++] = 29;
        reglist[next++] = 2057;
        reglist[next++] = 24;
        reglist[next++] = 2058;
        reglist[next++] = 16;
        reglist[next++] = 2059;
        reglist[next++] = 7;
        reglist[next++] = 2061;
        reglist[next++] = 15;
        reglist[next++] = 2062;
        reglist[next++] = 15;
        reglist[next++] = 2064;
        reglist[next++] = 0;
        reglist[next++] = 2065;
        reglist[next++] = 8;
        reglist[next++] = 2066;
        reglist[next++] = 32;
        reglist[next++] = 2135;
        reglist[next++] = 10;
        reglist[next++] = 2136;
        reglist[next++] = 4;
        reglist[next++] = 2137;
        reglist[next++] = 1;
        reglist[next++] = 2138;
        reglist[next++] = 4;
        reglist[next++] = 2139;
        reglist[next++] = 24;
        reglist[next++] = 2140;
        reglist[next++] = 3;
        reglist[next++] = 2141;
        reglist[next++] = 127;
        reglist[next++] = 2142;
        reglist[next++] = 4;
        reglist[next++] = 2143;
        reglist[next++] = 0;
        reglist[next++] = 2144;
        reglist[next++] = 3;
        reglist[next++] = 2145;
        reglist[next++] = 127;
        reglist[next++] = 2146;
        reglist[next++] = 4;
        reglist[next++] = 2147;
        reglist[next++] = 0;
        reglist[next++] = 2148;
        reglist[next++] = 2;
        reglist[next++] = 2149;
        reglist[next++] = 127;
        reglist[next++] = 2150;
        reglist[next++] = 1;
        reglist[next++] = 2151;
        reglist[next++] = 0;
        reglist[next++] = 2152;
        reglist[next++] = 64;
        reglist[next++] = 2153;
        reglist[next++] = 1;
        reglist[next++] = 2154;
        reglist[next++] = 0;
        reglist[next++] = 2155;
        reglist[next++] = 64;
        reglist[next++] = 2156;
        reglist[next++] = 1;
        reglist[next++] = 2157;
        reglist[next++] = 0;
        reglist[next++] = 2158;
        reglist[next++] = 64;
        reglist[next++] = 2160;
        reglist[next++] = 0;
        reglist[next++] = 2161;
        reglist[next++] = 20;
        reglist[next++] = 2162;
        reglist[next++] = 1;
        reglist[next++] = 2163;
        reglist[next++] = 32;
        reglist[next++] = 2164;
        reglist[next++] = 0;
        reglist[next++] = 2165;
        reglist[next++] = 20;
        reglist[next++] = 2166;
        reglist[next++] = 0;
        reglist[next++] = 2167;
        reglist[next++] = 236;
        reglist[next++] = 2069;
        reglist[next++] = 0;
        reglist[next++] = 2070;
        reglist[next++] = 76;
        reglist[next++] = 2071;
        reglist[next++] = 0;
        reglist[next++] = 2072;
        reglist[next++] = 123;
        reglist[next++] = 2073;
        reglist[next++] = 0;
        reglist[next++] = 2074;
        reglist[next++] = 202;
        reglist[next++] = 2075;
        reglist[next++] = 1;
        reglist[next++] = 2076;
        reglist[next++] = 62;
        reglist[next++] = 2077;
        reglist[next++] = 1;
        reglist[next++] = 2078;
        reglist[next++] = 119;
        reglist[next++] = 2079;
        reglist[next++] = 1;
        reglist[next++] = 2080;
        reglist[next++] = 170;
        reglist[next++] = 2081;
        reglist[next++] = 1;
        reglist[next++] = 2082;
        reglist[next++] = 206;
        reglist[next++] = 2083;
        reglist[next++] = 1;
        reglist[next++] = 2084;
        reglist[next++] = 238;
        reglist[next++] = 2085;
        reglist[next++] = 2;
        reglist[next++] = 2086;
        reglist[next++] = 22;
        reglist[next++] = 2087;
        reglist[next++] = 2;
        reglist[next++] = 2088;
        reglist[next++] = 51;
        reglist[next++] = 2089;
        reglist[next++] = 2;
        reglist[next++] = 2090;
        reglist[next++] = 101;
        reglist[next++] = 2091;
        reglist[next++] = 2;
        reglist[next++] = 2092;
        reglist[next++] = 145;
        reglist[next++] = 2093;
        reglist[next++] = 2;
        reglist[next++] = 2094;
        reglist[next++] = 220;
        reglist[next++] = 2095;
        reglist[next++] = 3;
        reglist[next++] = 2096;
        reglist[next++] = 40;
        reglist[next++] = 2097;
        reglist[next++] = 3;
        reglist[next++] = 2098;
        reglist[next++] = 116;
        reglist[next++] = 2099;
        reglist[next++] = 3;
        reglist[next++] = 2100;
        reglist[next++] = 255;
        reglist[next++] = 2178;
        reglist[next++] = 0;
        reglist[next++] = 2179;
        reglist[next++] = 62;
        reglist[next++] = 2180;
        reglist[next++] = 0;
        reglist[next++] = 2181;
        reglist[next++] = 112;
        reglist[next++] = 2182;
        reglist[next++] = 0;
        reglist[next++] = 2183;
        reglist[next++] = 184;
        reglist[next++] = 2184;
        reglist[next++] = 1;
        reglist[next++] = 2185;
        reglist[next++] = 40;
        reglist[next++] = 2186;
        reglist[next++] = 1;
        reglist[next++] = 2187;
        reglist[next++] = 91;
        reglist[next++] = 2188;
        reglist[next++] = 1;
        reglist[next++] = 2189;
        reglist[next++] = 138;
        reglist[next++] = 2190;
        reglist[next++] = 1;
        reglist[next++] = 2191;
        reglist[next++] = 177;
        reglist[next++] = 2192;
        reglist[next++] = 1;
        reglist[next++] = 2193;
        reglist[next++] = 217;
        reglist[next++] = 2194;
        reglist[next++] = 1;
        reglist[next++] = 2195;
        reglist[next++] = 238;
        reglist[next++] = 2196;
        reglist[next++] = 2;
        reglist[next++] = 2197;
        reglist[next++] = 15;
        reglist[next++] = 2198;
        reglist[next++] = 2;
        reglist[next++] = 2199;
        reglist[next++] = 76;
        reglist[next++] = 2200;
        reglist[next++] = 2;
        reglist[next++] = 2201;
        reglist[next++] = 116;
        reglist[next++] = 2202;
        reglist[next++] = 2;
        reglist[next++] = 2203;
        reglist[next++] = 195;
        reglist[next++] = 2204;
        reglist[next++] = 3;
        reglist[next++] = 2205;
        reglist[next++] = 15;
        reglist[next++] = 2206;
        reglist[next++] = 3;
        reglist[next++] = 2207;
        reglist[next++] = 87;
        reglist[next++] = 2208;
        reglist[next++] = 3;
        reglist[next++] = 2209;
        reglist[next++] = 255;
        reglist[next++] = 256;
        reglist[next++] = 1;
        reglist[next++] = 257;
        reglist[next++] = 1;
        reglist[next++] = 0;
        reglist[next++] = 1;
        reglist[next++] = 44;
        reglist[next++] = 0;
        reglist[next++] = 5;
        reglist[next++] = 1;
        reglist[next++] = 6;
        reglist[next++] = 8;
        reglist[next++] = 10;
        reglist[next++] = 0;
        reglist[next++] = 37;
        reglist[next++] = 0;
        reglist[next++] = 38;
        reglist[next++] = 108;
        reglist[next++] = 69;
        reglist[next++] = 53;
        reglist[next++] = 112;
        reglist[next++] = 34;
        reglist[next++] = 113;
        reglist[next++] = 63;
        reglist[next++] = 114;
        reglist[next++] = 34;
        reglist[next++] = 122;
        reglist[next++] = 6;
        reglist[next++] = 123;
        reglist[next++] = 20;
        reglist[next++] = 132;
        reglist[next++] = 96;
        reglist[next++] = 478;
        reglist[next++] = 80;
        reglist[next++] = 480;
        reglist[next++] = 80;
        reglist[next++] = 482;
        reglist[next++] = 80;
        reglist[next++] = 492;
        reglist[next++] = 40;
        reglist[next++] = 544;
        reglist[next++] = 0;
        reglist[next++] = 565;
        reglist[next++] = 136;
        reglist[next++] = 566;
        reglist[next++] = 2;
        reglist[next++] = 567;
        reglist[next++] = 136;
        reglist[next++] = 568;
        reglist[next++] = 2;
        reglist[next++] = 569;
        reglist[next++] = 136;
        reglist[next++] = 570;
        reglist[next++] = 2;
        reglist[next++] = 571;
        reglist[next++] = 136;
        reglist[next++] = 572;
        reglist[next++] = 2;
        reglist[next++] = 573;
        reglist[next++] = 4;
        reglist[next++] = 574;
        reglist[next++] = 2;
        reglist[next++] = 575;
        reglist[next++] = 4;
        reglist[next++] = 576;
        reglist[next++] = 2;
        reglist[next++] = 577;
        reglist[next++] = 4;
        reglist[next++] = 578;
        reglist[next++] = 2;
        reglist[next++] = 579;
        reglist[next++] = 4;
        reglist[next++] = 580;
        reglist[next++] = 2;
        reglist[next++] = 882;
        reglist[next++] = 0;
        reglist[next++] = 1125;
        reglist[next++] = 134;
        reglist[next++] = 1344;
        reglist[next++] = 0;
        reglist[next++] = 1345;
        reglist[next++] = 208;
        reglist[next++] = 1346;
        reglist[next++] = 0;
        reglist[next++] = 1347;
        reglist[next++] = 250;
        reglist[next++] = 1508;
        reglist[next++] = 8;
        reglist[next++] = 1509;
        reglist[next++] = 0;
        reglist[next++] = 1510;
        reglist[next++] = 7;
        reglist[next++] = 1511;
        reglist[next++] = 5;
        reglist[next++] = 1512;
        reglist[next++] = 10;
        reglist[next++] = 1513;
        reglist[next++] = 0;
        reglist[next++] = 1514;
        reglist[next++] = 217;
        reglist[next++] = 1515;
        reglist[next++] = 2;
        reglist[next++] = 1692;
        reglist[next++] = 48;
        reglist[next++] = 2049;
        reglist[next++] = 48;
        reglist[next++] = 2136;
        reglist[next++] = 48;
        reglist[next++] = 2137;
        reglist[next++] = 1;
        reglist[next++] = 2138;
        reglist[next++] = 3;
        reglist[next++] = 2139;
        reglist[next++] = 232;
        reglist[next++] = 2140;
        reglist[next++] = 3;
        reglist[next++] = 2141;
        reglist[next++] = 127;
        reglist[next++] = 2142;
        reglist[next++] = 3;
        reglist[next++] = 2143;
        reglist[next++] = 232;
        reglist[next++] = 2144;
        reglist[next++] = 3;
        reglist[next++] = 2145;
        reglist[next++] = 127;
        reglist[next++] = 2146;
        reglist[next++] = 3;
        reglist[next++] = 2147;
        reglist[next++] = 232;
        reglist[next++] = 2148;
        reglist[next++] = 0;
        // These are indices 1188 and 1189, the last two of the 1190 slots. Pairs placed after the
        // terminator would never be sent.
        reglist[next++] = 0xffff;
        reglist[next++] = 0xff;

        int val;
        // Register 0x00f gets 0x0b before the table goes out. Each pause that follows is 10 ms,
        // and an interrupt only prints its stack trace, so an interrupt does not cut the sequence
        // short.
        writeRegister(0x00f, 0x0b);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The byte read from 0x084 is masked to 0..255 and written to 0x080 with bit 3 set; a read
        // of 0x44, for example, writes 0x4C.
        val = readRegister(0x084) & 0xff;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeRegister(0x080, val | 0x08);

        // Read-modify-write of 0x090 that adds bit 3 and keeps the register's other bits as read.
        val = readRegister(0x090) & 0xff;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeRegister(0x090, val | 0x08);

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 0x080 is then set to 0x4c outright, replacing the value derived from 0x084 above.
        writeRegister(0x080, 0x4c);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The value read here is not used; the call performs only the read transfer.
        readRegister(0x084);

        // Each entry is sent as address high byte, address low byte, value
        for(int i=0; reglist[i]!=0xffff || reglist[i+1]!=0xff; i=i+2){
            // A 16-bit address is split big-endian. Address 1160 (0x488) goes out as 4, 136 and
            // then the value, and addresses below 256 send a high byte of 0. The loop tests the
            // terminator on the raw ints before any masking.
            regs[0]=(reglist[i] & 0xff00)>>8;
            regs[1]=reglist[i] & 0xff;
            regs[2]=reglist[i+1] & 0xff;

            // Each entry is one I2C transfer to 0x48, preceded inside writeRegisterArray by a
            // write to register 6. The 594 entries therefore cost 1188 control transfers.
            writeRegisterArray(0x48,3,regs);
        }
    }

    /**
     * Sends the tuner's table to I2C address 138 for MODE_INPUT_SETUP, through initTuner, two
     * bytes per pair. The array is declared at full size and only some elements are assigned, so
     * every element not named below keeps Java's default 0. reg[0] and reg[1] are two such
     * elements, which makes the first transfer register 0 with value 0.
     */
    final void loadTable() {
        // register/value pairs, terminated by 255, 255
        int[] reg = new int[1382];
        // Pairs begin at even indices. Elements skipped in the assignments, such as reg[49], send
        // a value of 0 with their register (71 here). With 1382 slots and the terminator in the
        // last two, the loop makes 690 transfers.
        reg[2] = 13;
        reg[3] = 2;
        reg[4] = 14;
        reg[5] = 8;
        reg[6] = 216;
        reg[7] = 232;
        reg[8] = 19;
        reg[9] = 17;
        reg[10] = 26;
        reg[11] = 215;
        reg[12] = 27;
        reg[13] = 52;
        reg[14] = 28;
        reg[15] = 16;
        reg[16] = 30;
        reg[17] = 3;
        reg[18] = 35;
        reg[19] = 217;
        reg[20] = 150;
        reg[21] = 8;
        reg[22] = 159;
        reg[23] = 192;
        reg[24] = 208;
        reg[25] = 85;
        reg[26] = 210;
        reg[27] = 42;
        reg[28] = 211;
        reg[29] = 12;
        reg[30] = 212;
        reg[31] = 41;
        reg[32] = 213;
        reg[33] = 11;
        reg[34] = 214;
        reg[35] = 200;
        reg[36] = 215;
        reg[37] = 178;
        reg[38] = 220;
        reg[39] = 136;
        reg[40] = 221;
        reg[41] = 240;
        reg[42] = 222;
        reg[43] = 140;
        reg[44] = 43;
        reg[45] = 1;
        reg[46] = 45;
        reg[47] = 241;
        reg[48] = 71;
        reg[50] = 72;
        reg[52] = 73;
        reg[54] = 74;
        reg[55] = 203;
        reg[56] = 75;
        reg[58] = 76;
        reg[59] = 210;
        reg[60] = 77;
        reg[61] = 8;
        reg[62] = 78;
        reg[63] = 151;
        reg[64] = 79;
        reg[66] = 80;
        reg[68] = 81;
        reg[70] = 82;
        reg[71] = 10;
        reg[72] = 83;
        reg[74] = 84;
        reg[75] = 2;
        reg[76] = 85;
        reg[78] = 86;
        reg[79] = 205;
        reg[80] = 87;
        reg[82] = 88;
        reg[83] = 85;
        reg[84] = 89;
        reg[86] = 90;
        reg[87] = 125;
        reg[88] = 91;
        reg[90] = 92;
        reg[92] = 93;
        reg[94] = 94;
        reg[95] = 201;
        reg[96] = 95;
        reg[97] = 8;
        reg[98] = 96;
        reg[99] = 37;
        reg[100] = 97;
        reg[101] = 8;
        reg[102] = 98;
        reg[103] = 127;
        reg[104] = 99;
        reg[106] = 100;
        reg[107] = 4;
        reg[108] = 101;
        reg[110] = 102;
        reg[111] = 82;
        reg[112] = 103;
        reg[113] = 8;
        reg[114] = 104;
        reg[115] = 42;
        reg[116] = 105;
        reg[117] = 8;
        reg[118] = 106;
        reg[119] = 122;
        reg[120] = 107;
        reg[122] = 108;
        reg[123] = 207;
        reg[124] = 109;
        reg[125] = 7;
        reg[126] = 110;
        reg[127] = 138;
        reg[128] = 111;
        reg[130] = 112;
        reg[131] = 207;
        reg[132] = 113;
        reg[133] = 7;
        reg[134] = 114;
        reg[135] = 138;
        reg[136] = 115;
        reg[138] = 116;
        reg[139] = 210;
        reg[140] = 117;
        reg[141] = 7;
        reg[142] = 118;
        reg[143] = 134;
        reg[144] = 123;
        reg[145] = 8;
        reg[146] = 124;
        reg[147] = 122;
        reg[148] = 125;
        reg[149] = 8;
        reg[150] = 126;
        reg[151] = 132;
        reg[152] = 127;
        reg[153] = 8;
        reg[154] = 128;
        reg[155] = 52;
        reg[156] = 129;
        reg[157] = 8;
        reg[158] = 130;
        reg[159] = 102;
        reg[160] = 135;
        reg[162] = 136;
        reg[163] = 100;
        reg[164] = 137;
        reg[166] = 138;
        reg[167] = 120;
        reg[168] = 140;
        reg[170] = 141;
        reg[171] = 210;
        reg[172] = 142;
        reg[173] = 7;
        reg[174] = 143;
        reg[175] = 134;
        reg[176] = 144;
        reg[178] = 145;
        reg[179] = 34;
        reg[180] = 40;
        reg[182] = 41;
        reg[183] = 6;
        reg[184] = 42;
        reg[186] = 43;
        reg[187] = 188;
        reg[188] = 44;
        reg[189] = 8;
        reg[190] = 45;
        reg[191] = 68;
        reg[192] = 48;
        reg[194] = 49;
        reg[195] = 190;
        reg[196] = 160;
        reg[198] = 161;
        reg[199] = 43;
        reg[200] = 166;
        reg[202] = 167;
        reg[203] = 175;
        reg[204] = 185;
        reg[206] = 186;
        reg[207] = 35;
        reg[208] = 12;
        reg[209] = 1;
        reg[210] = 172;
        reg[212] = 173;
        reg[213] = 16;
        reg[214] = 178;
        reg[216] = 32;
        reg[217] = 150;
        reg[218] = 180;
        reg[219] = 1;
        reg[220] = 33;
        reg[221] = 3;
        reg[223] = 1;
        reg[224] = 2;
        reg[225] = 82;
        reg[226] = 19;
        reg[227] = 17;
        reg[228] = 1;
        reg[229] = 218;
        reg[230] = 2;
        reg[231] = 82;
        reg[232] = 5;
        reg[233] = 248;
        reg[234] = 6;
        reg[235] = 160;
        reg[236] = 7;
        reg[237] = 244;
        reg[238] = 9;
        reg[239] = 23;
        reg[240] = 10;
        reg[241] = 18;
        reg[242] = 11;
        reg[243] = 3;
        reg[244] = 19;
        reg[245] = 17;
        reg[246] = 62;
        reg[247] = 128;
        reg[248] = 63;
        reg[249] = 129;
        reg[250] = 64;
        reg[251] = 129;
        reg[252] = 65;
        reg[253] = 130;
        reg[254] = 66;
        reg[255] = 131;
        reg[256] = 67;
        reg[257] = 133;
        reg[258] = 68;
        reg[259] = 134;
        reg[260] = 69;
        reg[261] = 135;
        reg[262] = 70;
        reg[263] = 137;
        reg[264] = 71;
        reg[265] = 138;
        reg[266] = 72;
        reg[267] = 140;
        reg[268] = 73;
        reg[269] = 142;
        reg[270] = 74;
        reg[271] = 144;
        reg[272] = 75;
        reg[273] = 146;
        reg[274] = 76;
        reg[275] = 148;
        reg[276] = 77;
        reg[277] = 150;
        reg[278] = 78;
        reg[279] = 152;
        reg[280] = 79;
        reg[281] = 155;
        reg[282] = 80;
        reg[283] = 157;
        reg[284] = 81;
        reg[285] = 159;
        reg[286] = 82;
        reg[287] = 161;
        reg[288] = 83;
        reg[289] = 164;
        reg[290] = 84;
        reg[291] = 167;
        reg[292] = 85;
        reg[293] = 169;
        reg[294] = 86;
        reg[295] = 172;
        reg[296] = 87;
        reg[297] = 175;
        reg[298] = 88;
        reg[299] = 178;
        reg[300] = 89;
        reg[301] = 183;
        reg[302] = 90;
        reg[303] = 188;
        reg[304] = 91;
        reg[305] = 191;
        reg[306] = 92;
        reg[307] = 197;
        reg[308] = 93;
        reg[309] = 204;
        reg[310] = 94;
        reg[311] = 214;
        reg[312] = 95;
        reg[313] = 59;
        reg[314] = 96;
        reg[315] = 13;
        reg[316] = 97;
        reg[317] = 191;
        reg[318] = 98;
        reg[319] = 12;
        reg[320] = 99;
        reg[321] = 62;
        reg[322] = 158;
        reg[323] = 155;
        reg[324] = 159;
        reg[325] = 128;
        reg[326] = 160;
        reg[327] = 196;
        reg[328] = 178;
        reg[330] = 179;
        reg[331] = 128;
        reg[332] = 180;
        reg[334] = 181;
        reg[335] = 128;
        reg[336] = 182;
        reg[338] = 183;
        reg[340] = 184;
        reg[342] = 185;
        reg[344] = 186;
        reg[346] = 187;
        reg[347] = 128;
        reg[348] = 188;
        reg[350] = 189;
        reg[351] = 128;
        reg[352] = 191;
        reg[353] = 16;
        reg[354] = 192;
        reg[355] = 64;
        reg[356] = 193;
        reg[357] = 16;
        reg[358] = 194;
        reg[359] = 1;
        reg[360] = 195;
        reg[361] = 8;
        reg[362] = 196;
        reg[364] = 197;
        reg[365] = 16;
        reg[366] = 198;
        reg[368] = 199;
        reg[369] = 128;
        reg[370] = 200;
        reg[371] = 64;
        reg[372] = 12;
        reg[373] = 200;
        reg[374] = 201;
        reg[375] = 64;
        reg[376] = 202;
        reg[377] = 2;
        reg[378] = 212;
        reg[380] = 213;
        reg[382] = 214;
        reg[383] = 3;
        reg[384] = 215;
        reg[385] = 255;
        reg[386] = 216;
        reg[388] = 217;
        reg[389] = 8;
        reg[390] = 218;
        reg[392] = 219;
        reg[393] = 16;
        reg[394] = 220;
        reg[396] = 221;
        reg[398] = 222;
        reg[399] = 32;
        reg[400] = 226;
        reg[401] = 128;
        reg[402] = 227;
        reg[403] = 32;
        reg[404] = 228;
        reg[405] = 32;
        reg[406] = 229;
        reg[408] = 230;
        reg[410] = 231;
        reg[412] = 232;
        reg[414] = 233;
        reg[416] = 234;
        reg[418] = 235;
        reg[419] = 4;
        reg[420] = 236;
        reg[422] = 237;
        reg[423] = 160;
        reg[424] = 238;
        reg[425] = 128;
        reg[426] = 239;
        reg[428] = 240;
        reg[429] = 23;
        reg[430] = 241;
        reg[431] = 72;
        reg[432] = 242;
        reg[434] = 243;
        reg[435] = 46;
        reg[436] = 244;
        reg[437] = 144;
        reg[438] = 245;
        reg[439] = 32;
        reg[440] = 246;
        reg[441] = 48;
        reg[442] = 247;
        reg[443] = 32;
        reg[444] = 248;
        reg[445] = 80;
        reg[446] = 249;
        reg[447] = 32;
        reg[448] = 250;
        reg[450] = 251;
        reg[452] = 252;
        reg[453] = 32;
        reg[454] = 253;
        reg[456] = 254;
        reg[459] = 2;
        reg[460] = 22;
        reg[462] = 23;
        reg[463] = 11;
        reg[464] = 24;
        reg[465] = 19;
        reg[466] = 25;
        reg[467] = 29;
        reg[468] = 26;
        reg[469] = 37;
        reg[470] = 27;
        reg[471] = 52;
        reg[472] = 28;
        reg[473] = 64;
        reg[474] = 29;
        reg[475] = 86;
        reg[476] = 30;
        reg[477] = 105;
        reg[478] = 31;
        reg[479] = 137;
        reg[480] = 32;
        reg[481] = 165;
        reg[482] = 33;
        reg[483] = 190;
        reg[484] = 34;
        reg[485] = 214;
        reg[486] = 35;
        reg[487] = 235;
        reg[488] = 36;
        reg[489] = 128;
        reg[490] = 37;
        reg[491] = 8;
        reg[492] = 38;
        reg[494] = 39;
        reg[495] = 12;
        reg[496] = 40;
        reg[498] = 41;
        reg[499] = 128;
        reg[500] = 42;
        reg[501] = 128;
        reg[502] = 43;
        reg[504] = 44;
        reg[505] = 4;
        reg[506] = 45;
        reg[507] = 8;
        reg[508] = 46;
        reg[509] = 12;
        reg[510] = 47;
        reg[511] = 16;
        reg[512] = 48;
        reg[513] = 24;
        reg[514] = 49;
        reg[515] = 32;
        reg[516] = 50;
        reg[517] = 48;
        reg[518] = 51;
        reg[519] = 64;
        reg[520] = 52;
        reg[521] = 96;
        reg[522] = 53;
        reg[523] = 128;
        reg[524] = 54;
        reg[525] = 160;
        reg[526] = 55;
        reg[527] = 192;
        reg[528] = 56;
        reg[529] = 224;
        reg[530] = 57;
        reg[531] = 64;
        reg[532] = 58;
        reg[533] = 64;
        reg[534] = 59;
        reg[535] = 64;
        reg[536] = 60;
        reg[537] = 64;
        reg[538] = 61;
        reg[539] = 64;
        reg[540] = 62;
        reg[541] = 64;
        reg[542] = 63;
        reg[543] = 64;
        reg[544] = 64;
        reg[545] = 32;
        reg[546] = 65;
        reg[547] = 32;
        reg[548] = 66;
        reg[550] = 160;
        reg[551] = 32;
        reg[552] = 161;
        reg[554] = 162;
        reg[555] = 80;
        reg[556] = 163;
        reg[558] = 164;
        reg[559] = 80;
        reg[560] = 165;
        reg[562] = 166;
        reg[563] = 8;
        reg[564] = 167;
        reg[566] = 168;
        reg[567] = 12;
        reg[568] = 169;
        reg[570] = 170;
        reg[572] = 171;
        reg[573] = 32;
        reg[574] = 172;
        reg[575] = 16;
        reg[576] = 173;
        reg[577] = 80;
        reg[578] = 174;
        reg[580] = 175;
        reg[581] = 128;
        reg[582] = 176;
        reg[584] = 177;
        reg[585] = 1;
        reg[586] = 178;
        reg[588] = 179;
        reg[589] = 2;
        reg[590] = 180;
        reg[592] = 181;
        reg[593] = 128;
        reg[594] = 182;
        reg[595] = 8;
        reg[596] = 183;
        reg[598] = 184;
        reg[599] = 16;
        reg[600] = 185;
        reg[602] = 186;
        reg[604] = 187;
        reg[606] = 188;
        reg[607] = 2;
        reg[608] = 189;
        reg[609] = 2;
        reg[610] = 190;
        reg[611] = 4;
        reg[612] = 191;
        reg[613] = 7;
        reg[614] = 192;
        reg[615] = 17;
        reg[616] = 193;
        reg[617] = 4;
        reg[618] = 194;
        reg[619] = 6;
        reg[620] = 195;
        reg[621] = 9;
        reg[622] = 196;
        reg[623] = 13;
        reg[624] = 197;
        reg[625] = 19;
        reg[626] = 198;
        reg[627] = 28;
        reg[628] = 199;
        reg[629] = 6;
        reg[630] = 200;
        reg[631] = 9;
        reg[632] = 201;
        reg[633] = 12;
        reg[634] = 202;
        reg[635] = 18;
        reg[636] = 203;
        reg[637] = 25;
        reg[638] = 204;
        reg[639] = 36;
        reg[640] = 205;
        reg[641] = 7;
        reg[642] = 206;
        reg[643] = 11;
        reg[644] = 207;
        reg[645] = 15;
        reg[646] = 208;
        reg[647] = 21;
        reg[648] = 209;
        reg[649] = 30;
        reg[650] = 210;
        reg[651] = 43;
        reg[652] = 211;
        reg[653] = 9;
        reg[654] = 212;
        reg[655] = 12;
        reg[656] = 213;
        reg[657] = 17;
        reg[658] = 214;
        reg[659] = 25;
        reg[660] = 215;
        reg[661] = 35;
        reg[662] = 216;
        reg[663] = 49;
        reg[664] = 217;
        reg[666] = 218;
        reg[667] = 2;
        reg[668] = 219;
        reg[669] = 2;
        reg[670] = 220;
        reg[671] = 4;
        reg[672] = 221;
        reg[673] = 7;
        reg[674] = 222;
        reg[675] = 17;
        reg[676] = 223;
        reg[677] = 4;
        reg[678] = 224;
        reg[679] = 6;
        reg[680] = 225;
        reg[681] = 9;
        reg[682] = 226;
        reg[683] = 13;
        reg[684] = 227;
        reg[685] = 19;
        reg[686] = 228;
        reg[687] = 28;
        reg[688] = 229;
        reg[689] = 6;
        reg[690] = 230;
        reg[691] = 9;
        reg[692] = 231;
        reg[693] = 12;
        reg[694] = 232;
        reg[695] = 18;
        reg[696] = 233;
        reg[697] = 25;
        reg[698] = 234;
        reg[699] = 36;
        reg[700] = 235;
        reg[701] = 7;
        reg[702] = 236;
        reg[703] = 11;
        reg[704] = 237;
        reg[705] = 15;
        reg[706] = 238;
        reg[707] = 21;
        reg[708] = 239;
        reg[709] = 30;
        reg[710] = 240;
        reg[711] = 43;
        reg[712] = 241;
        reg[713] = 7;
        reg[714] = 242;
        reg[715] = 11;
        reg[716] = 243;
        reg[717] = 15;
        reg[718] = 244;
        reg[719] = 21;
        reg[720] = 245;
        reg[721] = 30;
        reg[722] = 246;
        reg[723] = 43;
        reg[724] = 248;
        reg[725] = 18;
        reg[726] = 249;
        reg[727] = 48;
        reg[728] = 252;
        reg[729] = 2;
        reg[730] = 253;
        reg[731] = 16;
        reg[733] = 3;
        reg[734] = 76;
        reg[735] = 4;
        reg[736] = 77;
        reg[737] = 100;
        reg[738] = 78;
        reg[739] = 4;
        reg[740] = 79;
        reg[741] = 100;
        reg[742] = 80;
        reg[743] = 4;
        reg[744] = 81;
        reg[745] = 100;
        reg[746] = 82;
        reg[748] = 83;
        reg[749] = 70;
        reg[750] = 84;
        reg[751] = 64;
        reg[752] = 85;
        reg[754] = 86;
        reg[755] = 140;
        reg[756] = 87;
        reg[757] = 128;
        reg[758] = 88;
        reg[760] = 89;
        reg[762] = 90;
        reg[763] = 12;
        reg[764] = 44;
        reg[765] = 28;
        reg[766] = 45;
        reg[767] = 222;
        reg[768] = 46;
        reg[770] = 74;
        reg[771] = 224;
        reg[772] = 1;
        reg[774] = 2;
        reg[776] = 3;
        reg[777] = 7;
        reg[778] = 4;
        reg[779] = 126;
        reg[780] = 5;
        reg[782] = 6;
        reg[784] = 7;
        reg[785] = 4;
        reg[786] = 8;
        reg[787] = 55;
        reg[788] = 9;
        reg[789] = 1;
        reg[790] = 10;
        reg[791] = 127;
        reg[792] = 11;
        reg[793] = 5;
        reg[794] = 12;
        reg[795] = 255;
        reg[796] = 13;
        reg[798] = 14;
        reg[799] = 215;
        reg[800] = 15;
        reg[801] = 3;
        reg[802] = 16;
        reg[803] = 95;
        reg[804] = 17;
        reg[805] = 2;
        reg[806] = 18;
        reg[807] = 255;
        reg[808] = 19;
        reg[809] = 4;
        reg[810] = 20;
        reg[811] = 127;
        reg[812] = 21;
        reg[813] = 1;
        reg[814] = 22;
        reg[815] = 175;
        reg[816] = 23;
        reg[817] = 2;
        reg[818] = 24;
        reg[819] = 135;
        reg[820] = 36;
        reg[821] = 8;
        reg[822] = 37;
        reg[823] = 8;
        reg[824] = 38;
        reg[825] = 68;
        reg[826] = 39;
        reg[827] = 68;
        reg[828] = 40;
        reg[829] = 8;
        reg[830] = 41;
        reg[831] = 8;
        reg[832] = 42;
        reg[833] = 68;
        reg[834] = 43;
        reg[835] = 68;
        reg[836] = 33;
        reg[837] = 210;
        reg[838] = 47;
        reg[839] = 4;
        reg[840] = 48;
        reg[842] = 49;
        reg[843] = 16;
        reg[844] = 50;
        reg[846] = 51;
        reg[847] = 144;
        reg[848] = 52;
        reg[849] = 112;
        reg[850] = 53;
        reg[851] = 96;
        reg[852] = 54;
        reg[853] = 64;
        reg[854] = 55;
        reg[855] = 5;
        reg[856] = 56;
        reg[857] = 10;
        reg[858] = 57;
        reg[859] = 20;
        reg[860] = 58;
        reg[861] = 32;
        reg[862] = 60;
        reg[863] = 128;
        reg[864] = 62;
        reg[865] = 8;
        reg[866] = 63;
        reg[867] = 8;
        reg[868] = 64;
        reg[869] = 8;
        reg[870] = 66;
        reg[871] = 8;
        reg[872] = 67;
        reg[873] = 3;
        reg[874] = 76;
        reg[875] = 4;
        reg[876] = 77;
        reg[877] = 100;
        reg[878] = 78;
        reg[879] = 4;
        reg[880] = 79;
        reg[881] = 100;
        reg[882] = 80;
        reg[883] = 4;
        reg[884] = 81;
        reg[885] = 100;
        reg[886] = 82;
        reg[888] = 83;
        reg[889] = 70;
        reg[890] = 84;
        reg[891] = 64;
        reg[892] = 85;
        reg[894] = 86;
        reg[895] = 140;
        reg[896] = 87;
        reg[897] = 128;
        reg[898] = 118;
        reg[899] = 79;
        reg[900] = 119;
        reg[901] = 73;
        reg[902] = 120;
        reg[903] = 69;
        reg[904] = 121;
        reg[905] = 67;
        reg[906] = 122;
        reg[907] = 64;
        reg[908] = 123;
        reg[909] = 64;
        reg[910] = 124;
        reg[911] = 58;
        reg[912] = 125;
        reg[913] = 54;
        reg[914] = 126;
        reg[915] = 50;
        reg[916] = 127;
        reg[917] = 47;
        reg[918] = 128;
        reg[919] = 47;
        reg[920] = 129;
        reg[921] = 41;
        reg[922] = 130;
        reg[923] = 37;
        reg[924] = 131;
        reg[925] = 34;
        reg[926] = 132;
        reg[927] = 32;
        reg[928] = 133;
        reg[929] = 32;
        reg[930] = 134;
        reg[931] = 26;
        reg[932] = 135;
        reg[933] = 22;
        reg[934] = 136;
        reg[935] = 18;
        reg[936] = 137;
        reg[937] = 16;
        reg[938] = 138;
        reg[939] = 16;
        reg[940] = 139;
        reg[941] = 10;
        reg[942] = 140;
        reg[943] = 5;
        reg[944] = 141;
        reg[945] = 2;
        reg[946] = 142;
        reg[948] = 145;
        reg[949] = 1;
        reg[950] = 146;
        reg[951] = 25;
        reg[952] = 147;
        reg[954] = 148;
        reg[955] = 1;
        reg[956] = 149;
        reg[957] = 81;
        reg[958] = 150;
        reg[960] = 151;
        reg[961] = 161;
        reg[963] = 4;
        reg[964] = 65;
        reg[965] = 230;
        reg[966] = 66;
        reg[967] = 21;
        reg[968] = 67;
        reg[969] = 16;
        reg[970] = 68;
        reg[971] = 128;
        reg[972] = 1;
        reg[973] = 1;
        reg[974] = 2;
        reg[976] = 3;
        reg[977] = 6;
        reg[978] = 4;
        reg[979] = 127;
        reg[980] = 5;
        reg[981] = 1;
        reg[982] = 6;
        reg[984] = 7;
        reg[985] = 3;
        reg[986] = 8;
        reg[987] = 55;
        reg[988] = 9;
        reg[990] = 10;
        reg[992] = 11;
        reg[993] = 7;
        reg[994] = 12;
        reg[995] = 127;
        reg[996] = 13;
        reg[998] = 14;
        reg[1000] = 15;
        reg[1001] = 4;
        reg[1002] = 16;
        reg[1003] = 55;
        reg[1004] = 17;
        reg[1005] = 48;
        reg[1006] = 18;
        reg[1007] = 255;
        reg[1008] = 19;
        reg[1010] = 20;
        reg[1012] = 21;
        reg[1014] = 22;
        reg[1015] = 255;
        reg[1016] = 23;
        reg[1017] = 255;
        reg[1018] = 24;
        reg[1019] = 255;
        reg[1020] = 25;
        reg[1021] = 60;
        reg[1022] = 26;
        reg[1023] = 16;
        reg[1024] = 27;
        reg[1025] = 4;
        reg[1026] = 28;
        reg[1028] = 29;
        reg[1029] = 16;
        reg[1030] = 30;
        reg[1032] = 31;
        reg[1034] = 32;
        reg[1035] = 255;
        reg[1036] = 33;
        reg[1037] = 66;
        reg[1038] = 34;
        reg[1039] = 53;
        reg[1040] = 35;
        reg[1041] = 44;
        reg[1042] = 36;
        reg[1043] = 96;
        reg[1044] = 37;
        reg[1045] = 95;
        reg[1046] = 38;
        reg[1047] = 48;
        reg[1048] = 39;
        reg[1049] = 57;
        reg[1050] = 40;
        reg[1051] = 51;
        reg[1052] = 41;
        reg[1053] = 2;
        reg[1054] = 42;
        reg[1055] = 5;
        reg[1056] = 43;
        reg[1057] = 7;
        reg[1058] = 44;
        reg[1059] = 10;
        reg[1060] = 45;
        reg[1061] = 2;
        reg[1062] = 46;
        reg[1063] = 5;
        reg[1064] = 47;
        reg[1065] = 7;
        reg[1066] = 48;
        reg[1067] = 10;
        reg[1068] = 49;
        reg[1069] = 2;
        reg[1070] = 50;
        reg[1071] = 5;
        reg[1072] = 51;
        reg[1073] = 7;
        reg[1074] = 52;
        reg[1075] = 10;
        reg[1076] = 53;
        reg[1077] = 1;
        reg[1078] = 54;
        reg[1079] = 106;
        reg[1080] = 55;
        reg[1082] = 56;
        reg[1083] = 99;
        reg[1084] = 57;
        reg[1085] = 134;
        reg[1086] = 58;
        reg[1087] = 66;
        reg[1088] = 59;
        reg[1089] = 32;
        reg[1090] = 60;
        reg[1091] = 240;
        reg[1092] = 61;
        reg[1093] = 10;
        reg[1094] = 62;
        reg[1095] = 10;
        reg[1096] = 63;
        reg[1097] = 10;
        reg[1098] = 64;
        reg[1099] = 10;
        reg[1100] = 69;
        reg[1101] = 16;
        reg[1102] = 70;
        reg[1103] = 16;
        reg[1104] = 71;
        reg[1105] = 12;
        reg[1106] = 72;
        reg[1108] = 73;
        reg[1109] = 16;
        reg[1110] = 74;
        reg[1112] = 75;
        reg[1113] = 16;
        reg[1114] = 91;
        reg[1115] = 3;
        reg[1116] = 92;
        reg[1117] = 3;
        reg[1118] = 93;
        reg[1119] = 3;
        reg[1120] = 94;
        reg[1121] = 3;
        reg[1122] = 95;
        reg[1123] = 5;
        reg[1124] = 96;
        reg[1125] = 1;
        reg[1126] = 97;
        reg[1127] = 3;
        reg[1128] = 98;
        reg[1129] = 5;
        reg[1130] = 99;
        reg[1131] = 1;
        reg[1132] = 101;
        reg[1133] = 8;
        reg[1134] = 112;
        reg[1135] = 128;
        reg[1136] = 113;
        reg[1137] = 128;
        reg[1138] = 128;
        reg[1139] = 85;
        reg[1140] = 129;
        reg[1141] = 44;
        reg[1142] = 130;
        reg[1143] = 85;
        reg[1144] = 131;
        reg[1145] = 44;
        reg[1146] = 132;
        reg[1147] = 85;
        reg[1148] = 133;
        reg[1149] = 44;
        reg[1150] = 134;
        reg[1151] = 85;
        reg[1152] = 135;
        reg[1153] = 44;
        reg[1154] = 136;
        reg[1155] = 85;
        reg[1156] = 137;
        reg[1157] = 44;
        reg[1158] = 138;
        reg[1159] = 85;
        reg[1160] = 139;
        reg[1161] = 44;
        reg[1162] = 140;
        reg[1163] = 85;
        reg[1164] = 141;
        reg[1165] = 44;
        reg[1166] = 142;
        reg[1167] = 85;
        reg[1168] = 143;
        reg[1169] = 44;
        reg[1170] = 144;
        reg[1171] = 1;
        reg[1172] = 145;
        reg[1174] = 146;
        reg[1175] = 16;
        reg[1176] = 147;
        reg[1178] = 148;
        reg[1179] = 85;
        reg[1180] = 149;
        reg[1181] = 44;
        reg[1182] = 150;
        reg[1183] = 86;
        reg[1184] = 151;
        reg[1185] = 44;
        reg[1186] = 152;
        reg[1187] = 128;
        reg[1188] = 153;
        reg[1189] = 128;
        reg[1191] = 6;
        reg[1192] = 220;
        reg[1193] = 16;
        reg[1194] = 221;
        reg[1196] = 214;
        reg[1197] = 12;
        reg[1198] = 215;
        reg[1199] = 16;
        reg[1200] = 216;
        reg[1201] = 24;
        reg[1202] = 217;
        reg[1203] = 32;
        reg[1204] = 218;
        reg[1205] = 48;
        reg[1207] = 7;
        reg[1208] = 1;
        reg[1209] = 28;
        reg[1210] = 2;
        reg[1211] = 4;
        reg[1212] = 3;
        reg[1213] = 254;
        reg[1214] = 4;
        reg[1215] = 33;
        reg[1216] = 5;
        reg[1217] = 33;
        reg[1218] = 6;
        reg[1219] = 5;
        reg[1220] = 7;
        reg[1221] = 6;
        reg[1222] = 8;
        reg[1223] = 36;
        reg[1224] = 9;
        reg[1225] = 32;
        reg[1226] = 10;
        reg[1228] = 11;
        reg[1229] = 5;
        reg[1230] = 12;
        reg[1231] = 28;
        reg[1232] = 13;
        reg[1233] = 25;
        reg[1234] = 14;
        reg[1235] = 6;
        reg[1236] = 15;
        reg[1237] = 254;
        reg[1238] = 16;
        reg[1239] = 33;
        reg[1240] = 17;
        reg[1241] = 25;
        reg[1242] = 18;
        reg[1243] = 6;
        reg[1244] = 19;
        reg[1245] = 13;
        reg[1246] = 20;
        reg[1247] = 38;
        reg[1248] = 21;
        reg[1249] = 25;
        reg[1250] = 22;
        reg[1251] = 5;
        reg[1252] = 23;
        reg[1253] = 11;
        reg[1254] = 24;
        reg[1255] = 23;
        reg[1256] = 25;
        reg[1258] = 26;
        reg[1259] = 163;
        reg[1260] = 27;
        reg[1261] = 64;
        reg[1262] = 28;
        reg[1263] = 44;
        reg[1264] = 29;
        reg[1265] = 67;
        reg[1266] = 30;
        reg[1267] = 40;
        reg[1268] = 31;
        reg[1269] = 128;
        reg[1270] = 32;
        reg[1271] = 163;
        reg[1272] = 33;
        reg[1273] = 192;
        reg[1274] = 34;
        reg[1275] = 44;
        reg[1276] = 35;
        reg[1277] = 195;
        reg[1278] = 36;
        reg[1279] = 40;
        reg[1280] = 37;
        reg[1281] = 5;
        reg[1282] = 147;
        reg[1283] = 54;
        reg[1284] = 148;
        reg[1285] = 85;
        reg[1286] = 149;
        reg[1287] = 96;
        reg[1288] = 150;
        reg[1289] = 115;
        reg[1290] = 151;
        reg[1291] = 85;
        reg[1292] = 152;
        reg[1293] = 255;
        reg[1294] = 153;
        reg[1295] = 104;
        reg[1296] = 154;
        reg[1297] = 53;
        reg[1298] = 155;
        reg[1299] = 25;
        reg[1300] = 156;
        reg[1301] = 85;
        reg[1302] = 157;
        reg[1303] = 255;
        reg[1304] = 158;
        reg[1305] = 104;
        reg[1306] = 159;
        reg[1307] = 53;
        reg[1308] = 160;
        reg[1309] = 25;
        reg[1310] = 161;
        reg[1312] = 162;
        reg[1313] = 101;
        reg[1314] = 163;
        reg[1315] = 73;
        reg[1316] = 164;
        reg[1317] = 70;
        reg[1318] = 165;
        reg[1319] = 51;
        reg[1320] = 166;
        reg[1321] = 192;
        reg[1322] = 167;
        reg[1323] = 122;
        reg[1324] = 168;
        reg[1325] = 2;
        reg[1326] = 169;
        reg[1327] = 32;
        reg[1328] = 170;
        reg[1329] = 43;
        reg[1330] = 171;
        reg[1331] = 16;
        reg[1332] = 172;
        reg[1333] = 207;
        reg[1334] = 173;
        reg[1335] = 12;
        reg[1336] = 174;
        reg[1337] = 240;
        reg[1338] = 175;
        reg[1339] = 248;
        reg[1340] = 176;
        reg[1341] = 16;
        reg[1342] = 177;
        reg[1343] = 207;
        reg[1344] = 178;
        reg[1345] = 12;
        reg[1346] = 179;
        reg[1347] = 240;
        reg[1348] = 180;
        reg[1349] = 248;
        reg[1350] = 222;
        reg[1351] = 3;
        reg[1352] = 223;
        reg[1353] = 1;
        reg[1354] = 227;
        reg[1355] = 1;
        reg[1356] = 228;
        reg[1357] = 128;
        reg[1358] = 231;
        reg[1359] = 6;
        reg[1360] = 232;
        reg[1361] = 164;
        reg[1362] = 235;
        reg[1363] = 16;
        reg[1364] = 236;
        reg[1366] = 237;
        reg[1368] = 238;
        reg[1369] = 70;
        reg[1370] = 239;
        reg[1371] = 64;
        reg[1372] = 240;
        reg[1373] = 128;
        reg[1374] = 241;
        reg[1375] = 16;
        reg[1376] = 242;
        reg[1378] = 243;
        reg[1379] = 128;
        // Both 255 markers sit in the last two slots. The loop compares the raw ints, so only a
        // pair of register 255 with value 255 ends the table.
        reg[1380] = 255;		//terminate signal
        reg[1381] = 255;	//terminate signal
        
        // One two-element send buffer reused for every pair. Masking with 0xff keeps each int
        // within one byte before writeRegisterArray casts it.
        int[] buf = new int[2];
        for (int i = 0; reg[i] != 255 || reg[i + 1] != 255; i += 2) {
            buf[0] =reg[i] & 0xff;      // reg addr
            buf[1] =reg[i + 1] & 0xff;  // reg val
            // Two bytes per transfer to I2C address 138, register first and value second.
            writeRegisterArray(138, 2, buf);
        }
    }

    // Fills a table of register/value pairs (ended by 255, 255) and writes each pair in turn.
    final void initTable() {
        // Runs for MODE_RESET through finishReset. Unassigned elements, such as table[1], stay 0,
        // so the first transfer is register 3 with value 0. The 1004 slots hold 501 pairs plus the
        // terminator, each sent to I2C address 238, the same address the set_digitalZoom tables
        // use.
        int[] table = new int[1004];
        table[0] = 3;
        table[2] = 60;
        table[3] = 196;
        table[4] = 6;
        table[5] = 8;
        table[6] = 7;
        table[7] = 151;
        table[8] = 34;
        table[9] = 240;
        table[10] = 36;
        table[11] = 8;
        table[12] = 37;
        table[14] = 34;
        table[15] = 80;
        table[16] = 47;
        table[17] = 1;
        table[18] = 42;
        table[19] = 1;
        table[20] = 43;
        table[21] = 156;
        table[22] = 46;
        table[23] = 3;
        table[24] = 48;
        table[25] = 255;
        table[26] = 49;
        table[27] = 255;
        table[28] = 64;
        table[29] = 11;
        table[30] = 65;
        table[31] = 4;
        table[32] = 63;
        table[33] = 80;
        table[34] = 3;
        table[35] = 1;
        table[36] = 22;
        table[37] = 4;
        table[38] = 183;
        table[39] = 64;
        table[40] = 3;
        table[41] = 2;
        table[42] = 43;
        table[43] = 20;
        table[44] = 3;
        table[45] = 1;
        table[46] = 30;
        table[47] = 14;
        table[48] = 38;
        table[49] = 4;
        table[50] = 3;
        table[51] = 1;
        table[52] = 246;
        table[53] = 14;
        table[54] = 247;
        table[55] = 20;
        table[56] = 248;
        table[57] = 36;
        table[58] = 249;
        table[59] = 38;
        table[60] = 250;
        table[61] = 38;
        table[62] = 251;
        table[63] = 38;
        table[64] = 252;
        table[65] = 38;
        table[66] = 253;
        table[67] = 38;
        table[68] = 254;
        table[70] = 3;
        table[72] = 53;
        table[73] = 8;
        table[74] = 54;
        table[75] = 4;
        table[76] = 3;
        table[77] = 1;
        table[78] = 25;
        table[79] = 196;
        table[80] = 28;
        table[81] = 17;
        table[82] = 3;
        table[83] = 1;
        table[84] = 87;
        table[85] = 8;
        table[86] = 88;
        table[87] = 127;
        table[88] = 89;
        table[89] = 8;
        table[90] = 90;
        table[91] = 150;
        table[92] = 83;
        table[94] = 84;
        table[95] = 2;
        table[96] = 85;
        table[97] = 8;
        table[98] = 86;
        table[99] = 127;
        table[100] = 103;
        table[102] = 104;
        table[103] = 84;
        table[104] = 105;
        table[106] = 106;
        table[107] = 94;
        table[108] = 91;
        table[110] = 92;
        table[112] = 93;
        table[113] = 8;
        table[114] = 94;
        table[115] = 127;
        table[116] = 95;
        table[118] = 96;
        table[120] = 97;
        table[122] = 98;
        table[123] = 80;
        table[124] = 153;
        table[126] = 154;
        table[127] = 84;
        table[128] = 155;
        table[129] = 8;
        table[130] = 156;
        table[131] = 127;
        table[132] = 111;
        table[134] = 112;
        table[136] = 113;
        table[137] = 5;
        table[138] = 114;
        table[139] = 122;
        table[140] = 115;
        table[142] = 116;
        table[144] = 117;
        table[145] = 5;
        table[146] = 118;
        table[147] = 120;
        table[148] = 119;
        table[149] = 8;
        table[150] = 120;
        table[151] = 149;
        table[152] = 121;
        table[153] = 8;
        table[154] = 122;
        table[155] = 150;
        table[156] = 143;
        table[158] = 144;
        table[159] = 82;
        table[160] = 139;
        table[162] = 140;
        table[163] = 100;
        table[164] = 141;
        table[165] = 8;
        table[166] = 142;
        table[167] = 106;
        table[168] = 135;
        table[169] = 8;
        table[170] = 136;
        table[171] = 72;
        table[172] = 137;
        table[173] = 8;
        table[174] = 138;
        table[175] = 124;
        table[176] = 149;
        table[177] = 8;
        table[178] = 150;
        table[179] = 128;
        table[180] = 151;
        table[181] = 8;
        table[182] = 152;
        table[183] = 143;
        table[184] = 145;
        table[185] = 8;
        table[186] = 146;
        table[187] = 128;
        table[188] = 147;
        table[189] = 8;
        table[190] = 148;
        table[191] = 151;
        table[192] = 127;
        table[193] = 8;
        table[194] = 128;
        table[195] = 128;
        table[196] = 129;
        table[197] = 8;
        table[198] = 130;
        table[199] = 143;
        table[200] = 131;
        table[201] = 8;
        table[202] = 132;
        table[203] = 128;
        table[204] = 133;
        table[205] = 8;
        table[206] = 134;
        table[207] = 143;
        table[208] = 185;
        table[209] = 8;
        table[210] = 186;
        table[211] = 128;
        table[212] = 187;
        table[213] = 8;
        table[214] = 188;
        table[215] = 143;
        table[216] = 161;
        table[217] = 11;
        table[218] = 162;
        table[219] = 132;
        table[220] = 54;
        table[222] = 55;
        table[223] = 190;
        table[224] = 56;
        table[225] = 8;
        table[226] = 57;
        table[227] = 78;
        table[228] = 123;
        table[230] = 124;
        table[232] = 125;
        table[233] = 5;
        table[234] = 126;
        table[235] = 124;
        table[236] = 62;
        table[238] = 63;
        table[239] = 190;
        table[240] = 64;
        table[241] = 8;
        table[242] = 65;
        table[243] = 78;
        table[244] = 3;
        table[246] = 56;
        table[247] = 152;
        table[248] = 61;
        table[249] = 47;
        table[250] = 3;
        table[251] = 1;
        table[252] = 31;
        table[253] = 81;
        table[254] = 32;
        table[255] = 168;
        table[256] = 163;
        table[257] = 224;
        table[258] = 164;
        table[259] = 112;
        table[260] = 165;
        table[261] = 2;
        table[262] = 3;
        table[263] = 4;
        table[264] = 6;
        table[265] = 161;
        table[266] = 3;
        table[267] = 4;
        table[268] = 199;
        table[270] = 200;
        table[271] = 8;
        table[272] = 201;
        table[273] = 30;
        table[274] = 202;
        table[275] = 50;
        table[276] = 203;
        table[277] = 88;
        table[278] = 3;
        table[279] = 3;
        table[280] = 220;
        table[282] = 221;
        table[283] = 22;
        table[284] = 222;
        table[285] = 27;
        table[286] = 224;
        table[287] = 37;
        table[288] = 225;
        table[289] = 48;
        table[290] = 3;
        table[291] = 3;
        table[292] = 48;
        table[294] = 49;
        table[295] = 255;
        table[296] = 50;
        table[297] = 64;
        table[298] = 3;
        table[299] = 2;
        table[300] = 5;
        table[301] = 251;
        table[302] = 3;
        table[303] = 3;
        table[304] = 51;
        table[306] = 52;
        table[307] = 64;
        table[308] = 53;
        table[309] = 64;
        table[310] = 55;
        table[311] = 32;
        table[312] = 56;
        table[313] = 64;
        table[314] = 57;
        table[315] = 127;
        table[316] = 58;
        table[317] = 120;
        table[318] = 59;
        table[319] = 99;
        table[320] = 60;
        table[321] = 63;
        table[322] = 61;
        table[323] = 43;
        table[324] = 62;
        table[325] = 24;
        table[326] = 3;
        table[327] = 9;
        table[328] = 4;
        table[329] = 3;
        table[330] = 109;
        table[331] = 4;
        table[332] = 73;
        table[333] = 48;
        table[334] = 74;
        table[335] = 16;
        table[336] = 75;
        table[337] = 64;
        table[338] = 173;
        table[339] = 8;
        table[340] = 174;
        table[341] = 16;
        table[342] = 175;
        table[343] = 32;
        table[344] = 176;
        table[345] = 16;
        table[346] = 177;
        table[347] = 8;
        table[348] = 178;
        table[349] = 4;
        table[350] = 179;
        table[351] = 96;
        table[352] = 180;
        table[353] = 96;
        table[354] = 181;
        table[355] = 64;
        table[356] = 183;
        table[357] = 64;
        table[358] = 184;
        table[359] = 3;
        table[360] = 185;
        table[361] = 2;
        table[362] = 187;
        table[363] = 4;
        table[364] = 142;
        table[366] = 143;
        table[367] = 4;
        table[368] = 144;
        table[369] = 6;
        table[370] = 145;
        table[371] = 6;
        table[372] = 146;
        table[373] = 4;
        table[374] = 147;
        table[375] = 3;
        table[376] = 148;
        table[377] = 1;
        table[378] = 149;
        table[380] = 3;
        table[382] = 74;
        table[383] = 8;
        table[384] = 3;
        table[386] = 84;
        table[387] = 1;
        table[388] = 85;
        table[389] = 23;
        table[390] = 86;
        table[391] = 128;
        table[392] = 3;
        table[393] = 4;
        table[394] = 59;
        table[395] = 80;
        table[396] = 60;
        table[397] = 88;
        table[398] = 61;
        table[399] = 72;
        table[400] = 62;
        table[401] = 80;
        table[402] = 63;
        table[403] = 72;
        table[404] = 64;
        table[405] = 72;
        table[406] = 65;
        table[408] = 66;
        table[410] = 67;
        table[411] = 20;
        table[412] = 68;
        table[414] = 69;
        table[415] = 2;
        table[416] = 70;
        table[417] = 232;
        table[418] = 71;
        table[420] = 72;
        table[421] = 69;
        table[422] = 73;
        table[423] = 224;
        table[424] = 74;
        table[426] = 75;
        table[427] = 139;
        table[428] = 76;
        table[429] = 192;
        table[430] = 3;
        table[431] = 4;
        table[432] = 18;
        table[433] = 4;
        table[434] = 19;
        table[435] = 94;
        table[436] = 20;
        table[437] = 4;
        table[438] = 21;
        table[439] = 94;
        table[440] = 22;
        table[441] = 4;
        table[442] = 23;
        table[443] = 94;
        table[444] = 27;
        table[445] = 1;
        table[446] = 28;
        table[447] = 23;
        table[448] = 29;
        table[449] = 128;
        table[450] = 30;
        table[451] = 1;
        table[452] = 31;
        table[453] = 23;
        table[454] = 32;
        table[455] = 128;
        table[456] = 3;
        table[457] = 4;
        table[458] = 186;
        table[459] = 16;
        table[460] = 3;
        table[461] = 4;
        table[462] = 44;
        table[463] = 102;
        table[464] = 3;
        table[465] = 4;
        table[466] = 85;
        table[467] = 4;
        table[468] = 86;
        table[469] = 4;
        table[470] = 87;
        table[471] = 12;
        table[472] = 3;
        table[473] = 4;
        table[474] = 52;
        table[475] = 32;
        table[476] = 3;
        table[477] = 2;
        table[478] = 61;
        table[480] = 62;
        table[481] = 39;
        table[482] = 63;
        table[483] = 54;
        table[484] = 64;
        table[485] = 64;
        table[486] = 65;
        table[487] = 73;
        table[488] = 66;
        table[489] = 88;
        table[490] = 67;
        table[491] = 100;
        table[492] = 68;
        table[493] = 120;
        table[494] = 69;
        table[495] = 137;
        table[496] = 70;
        table[497] = 164;
        table[498] = 71;
        table[499] = 187;
        table[500] = 72;
        table[501] = 207;
        table[502] = 73;
        table[503] = 224;
        table[504] = 74;
        table[505] = 241;
        table[506] = 75;
        table[507] = 255;
        table[508] = 3;
        table[509] = 2;
        table[510] = 91;
        table[512] = 92;
        table[513] = 1;
        table[514] = 93;
        table[515] = 7;
        table[516] = 94;
        table[517] = 16;
        table[518] = 95;
        table[519] = 28;
        table[520] = 96;
        table[521] = 53;
        table[522] = 97;
        table[523] = 76;
        table[524] = 98;
        table[525] = 112;
        table[526] = 99;
        table[527] = 137;
        table[528] = 100;
        table[529] = 171;
        table[530] = 101;
        table[531] = 195;
        table[532] = 102;
        table[533] = 213;
        table[534] = 103;
        table[535] = 229;
        table[536] = 104;
        table[537] = 243;
        table[538] = 105;
        table[539] = 255;
        table[540] = 3;
        table[541] = 4;
        table[542] = 92;
        table[544] = 93;
        table[545] = 64;
        table[546] = 94;
        table[547] = 160;
        table[548] = 95;
        table[549] = 1;
        table[550] = 96;
        table[551] = 2;
        table[552] = 97;
        table[553] = 80;
        table[554] = 98;
        table[555] = 2;
        table[556] = 99;
        table[558] = 100;
        table[559] = 4;
        table[560] = 101;
        table[561] = 110;
        table[562] = 102;
        table[563] = 69;
        table[564] = 3;
        table[565] = 4;
        table[566] = 103;
        table[567] = 39;
        table[568] = 104;
        table[569] = 79;
        table[570] = 105;
        table[571] = 100;
        table[572] = 106;
        table[573] = 196;
        table[574] = 107;
        table[575] = 10;
        table[576] = 108;
        table[577] = 70;
        table[578] = 109;
        table[579] = 50;
        table[580] = 110;
        table[581] = 120;
        table[582] = 111;
        table[583] = 55;
        table[584] = 112;
        table[585] = 175;
        table[586] = 113;
        table[587] = 50;
        table[588] = 114;
        table[589] = 35;
        table[590] = 3;
        table[591] = 4;
        table[592] = 126;
        table[593] = 8;
        table[594] = 127;
        table[595] = 4;
        table[596] = 3;
        table[597] = 3;
        table[598] = 10;
        table[599] = 62;
        table[600] = 11;
        table[601] = 93;
        table[602] = 12;
        table[603] = 108;
        table[604] = 3;
        table[605] = 2;
        table[606] = 51;
        table[607] = 50;
        table[608] = 52;
        table[609] = 135;
        table[610] = 53;
        table[611] = 139;
        table[612] = 54;
        table[613] = 142;
        table[614] = 55;
        table[615] = 61;
        table[616] = 56;
        table[617] = 143;
        table[618] = 57;
        table[619] = 146;
        table[620] = 58;
        table[621] = 133;
        table[622] = 59;
        table[623] = 55;
        table[624] = 3;
        table[625] = 3;
        table[626] = 13;
        table[627] = 32;
        table[628] = 3;
        table[629] = 2;
        table[630] = 11;
        table[631] = 134;
        table[632] = 3;
        table[633] = 3;
        table[634] = 138;
        table[635] = 240;
        table[636] = 3;
        table[637] = 2;
        table[638] = 5;
        table[639] = 251;
        table[640] = 9;
        table[642] = 11;
        table[643] = 130;
        table[644] = 3;
        table[645] = 3;
        table[646] = 112;
        table[647] = 64;
        table[648] = 113;
        table[649] = 64;
        table[650] = 3;
        table[651] = 3;
        table[652] = 72;
        table[653] = 80;
        table[654] = 73;
        table[655] = 64;
        table[656] = 74;
        table[657] = 48;
        table[658] = 75;
        table[659] = 32;
        table[660] = 76;
        table[661] = 24;
        table[662] = 77;
        table[663] = 16;
        table[664] = 78;
        table[665] = 16;
        table[666] = 3;
        table[667] = 3;
        table[668] = 83;
        table[669] = 24;
        table[670] = 84;
        table[671] = 16;
        table[672] = 85;
        table[673] = 8;
        table[674] = 3;
        table[675] = 3;
        table[676] = 87;
        table[677] = 16;
        table[678] = 88;
        table[679] = 16;
        table[680] = 89;
        table[681] = 16;
        table[682] = 3;
        table[683] = 3;
        table[684] = 91;
        table[685] = 16;
        table[686] = 92;
        table[687] = 16;
        table[688] = 93;
        table[689] = 16;
        table[690] = 3;
        table[691] = 3;
        table[692] = 147;
        table[693] = 12;
        table[694] = 3;
        table[695] = 3;
        table[696] = 148;
        table[697] = 20;
        table[698] = 149;
        table[699] = 27;
        table[700] = 152;
        table[701] = 28;
        table[702] = 153;
        table[703] = 38;
        table[704] = 156;
        table[705] = 53;
        table[706] = 157;
        table[707] = 66;
        table[708] = 160;
        table[709] = 68;
        table[710] = 161;
        table[711] = 98;
        table[712] = 164;
        table[713] = 100;
        table[714] = 165;
        table[715] = 114;
        table[716] = 168;
        table[717] = 118;
        table[718] = 169;
        table[719] = 128;
        table[720] = 3;
        table[721] = 3;
        table[722] = 172;
        table[723] = 144;
        table[724] = 175;
        table[725] = 4;
        table[726] = 178;
        table[727] = 7;
        table[728] = 181;
        table[729] = 4;
        table[730] = 184;
        table[731] = 130;
        table[732] = 187;
        table[733] = 4;
        table[734] = 190;
        table[735] = 146;
        table[736] = 193;
        table[737] = 4;
        table[738] = 196;
        table[739] = 133;
        table[740] = 199;
        table[741] = 4;
        table[742] = 202;
        table[743] = 134;
        table[744] = 205;
        table[745] = 4;
        table[746] = 3;
        table[747] = 3;
        table[748] = 173;
        table[749] = 136;
        table[750] = 176;
        table[751] = 4;
        table[752] = 179;
        table[753] = 11;
        table[754] = 182;
        table[756] = 185;
        table[757] = 5;
        table[758] = 188;
        table[759] = 4;
        table[760] = 191;
        table[761] = 139;
        table[762] = 194;
        table[763] = 4;
        table[764] = 197;
        table[765] = 133;
        table[766] = 200;
        table[767] = 4;
        table[768] = 203;
        table[769] = 132;
        table[770] = 206;
        table[771] = 4;
        table[772] = 3;
        table[773] = 3;
        table[774] = 174;
        table[775] = 136;
        table[776] = 177;
        table[777] = 4;
        table[778] = 180;
        table[779] = 130;
        table[780] = 183;
        table[781] = 4;
        table[782] = 186;
        table[783] = 1;
        table[784] = 189;
        table[785] = 4;
        table[786] = 192;
        table[788] = 195;
        table[789] = 6;
        table[790] = 198;
        table[791] = 7;
        table[792] = 201;
        table[793] = 4;
        table[794] = 204;
        table[796] = 207;
        table[797] = 4;
        table[798] = 3;
        table[799] = 4;
        table[800] = 152;
        table[802] = 153;
        table[803] = 4;
        table[804] = 154;
        table[806] = 155;
        table[807] = 16;
        table[808] = 156;
        table[810] = 157;
        table[811] = 64;
        table[812] = 3;
        table[813] = 3;
        table[814] = 122;
        table[815] = 64;
        table[816] = 123;
        table[817] = 64;
        table[818] = 124;
        table[819] = 128;
        table[820] = 3;
        table[821] = 3;
        table[822] = 126;
        table[823] = 4;
        table[824] = 127;
        table[825] = 4;
        table[826] = 128;
        table[827] = 4;
        table[828] = 3;
        table[829] = 3;
        table[830] = 130;
        table[832] = 131;
        table[833] = 10;
        table[834] = 132;
        table[835] = 36;
        table[836] = 3;
        table[837] = 3;
        table[838] = 232;
        table[839] = 64;
        table[840] = 233;
        table[841] = 64;
        table[842] = 234;
        table[843] = 64;
        table[844] = 3;
        table[845] = 3;
        table[846] = 79;
        table[848] = 80;
        table[850] = 81;
        table[852] = 3;
        table[853] = 3;
        table[854] = 96;
        table[855] = 4;
        table[856] = 97;
        table[857] = 4;
        table[858] = 98;
        table[859] = 4;
        table[860] = 3;
        table[861] = 3;
        table[862] = 100;
        table[863] = 4;
        table[864] = 101;
        table[865] = 4;
        table[866] = 102;
        table[867] = 4;
        table[868] = 3;
        table[869] = 3;
        table[870] = 26;
        table[872] = 27;
        table[873] = 4;
        table[874] = 28;
        table[875] = 127;
        table[876] = 3;
        table[877] = 3;
        table[878] = 30;
        table[880] = 31;
        table[881] = 8;
        table[882] = 32;
        table[883] = 24;
        table[884] = 3;
        table[885] = 2;
        table[886] = 149;
        table[888] = 150;
        table[890] = 151;
        table[892] = 3;
        table[893] = 3;
        table[894] = 63;
        table[895] = 56;
        table[896] = 64;
        table[897] = 16;
        table[898] = 65;
        table[900] = 3;
        table[901] = 3;
        table[902] = 104;
        table[903] = 64;
        table[904] = 105;
        table[905] = 16;
        table[906] = 106;
        table[907] = 8;
        table[908] = 3;
        table[909] = 3;
        table[910] = 108;
        table[911] = 64;
        table[912] = 109;
        table[913] = 32;
        table[914] = 110;
        table[915] = 8;
        table[916] = 3;
        table[917] = 3;
        table[918] = 36;
        table[919] = 28;
        table[920] = 37;
        table[921] = 28;
        table[922] = 38;
        table[923] = 127;
        table[924] = 3;
        table[925] = 3;
        table[926] = 40;
        table[927] = 8;
        table[928] = 41;
        table[929] = 8;
        table[930] = 42;
        table[931] = 127;
        table[932] = 3;
        table[933] = 2;
        table[934] = 13;
        table[935] = 17;
        table[936] = 14;
        table[937] = 17;
        table[938] = 15;
        table[939] = 17;
        table[940] = 16;
        table[941] = 17;
        table[942] = 17;
        table[943] = 17;
        table[944] = 18;
        table[945] = 17;
        table[946] = 19;
        table[947] = 17;
        table[948] = 20;
        table[949] = 17;
        table[950] = 21;
        table[951] = 17;
        table[952] = 22;
        table[953] = 17;
        table[954] = 23;
        table[955] = 17;
        table[956] = 24;
        table[957] = 17;
        table[958] = 25;
        table[959] = 17;
        table[960] = 26;
        table[961] = 17;
        table[962] = 27;
        table[963] = 17;
        table[964] = 28;
        table[965] = 17;
        table[966] = 3;
        table[967] = 4;
        table[968] = 5;
        table[969] = 100;
        table[970] = 3;
        table[971] = 2;
        table[972] = 30;
        table[973] = 72;
        table[974] = 31;
        table[975] = 72;
        table[976] = 3;
        table[977] = 3;
        table[978] = 4;
        table[979] = 64;
        table[980] = 5;
        table[981] = 64;
        table[982] = 6;
        table[983] = 64;
        table[984] = 7;
        table[985] = 64;
        table[986] = 8;
        table[987] = 64;
        table[988] = 9;
        table[989] = 64;
        table[990] = 3;
        table[991] = 3;
        table[992] = 22;
        table[994] = 23;
        table[996] = 24;
        table[997] = 255;
        table[998] = 3;
        table[1000] = 63;
        table[1001] = 64;
        table[1002] = 255;
        table[1003] = 255;
        // One pair buffer for the whole loop; writeRegisterArray copies its contents before the
        // next pass changes them.
        int[] pair = new int[2];
        // The test uses the raw table ints, before masking, and needs both to be 255. A
        // register-255 entry with any other value is still sent.
        for (int index = 0; table[index] != 255 || table[index + 1] != 255; index += 2) {
            pair[0] = table[index] & 0xff;
            pair[1] = table[index + 1] & 0xff;
            writeRegisterArray(238, 2, pair);
        }
    }

    /**
     * Called by AudioReader after it has stopped and released the codec. read_ts_data then stops
     * requesting flushes, and the next AudioReader starts from null.
     */
    static void clearAudioEncoder(GALNORIA lib) {
        lib.audioEncoder = null;
    }

    /**
     * Called from VideoReader's storeFrame while it holds captureLock, once for each stored frame
     * that holds an IDR slice.
     */
    static void setKeyFrameFlag(GALNORIA lib) {
        lib.keyFrameFlag = true;
    }

    final native int OEMSDK_capturestart(int videoformat, int mode);

    private native boolean OEMSDK_frontend_ishdcpon(int videoformat, int m_bVideoIndex);

    private native int OEMSDK_frontend_islocked(int videoformat, int m_bVideoIndex);

    final native int OEMSDK_get_audiosamplerate(int videoformat, int audioformat);

    private native int OEMSDK_get_videoframerate(int videosource, int progressive);

    private native int OEMSDK_init(int videoformat, int edidformat);

    final native int OEMSDK_inputsource(int videodevice, int adcdevice);

    private native int OEMSDK_read_videostandard(int videoformat, int m_bVideoIndex);

    private native boolean OEMSDK_setup_scaler(int videoformat, int m_bVideoIndex, int ae_mode_status);

    final native boolean OEMSDK_timer();

    final native int OEMSDK_videostandard(int videoformat, int standard, int hdmi_progressive, boolean video_input_10bit);

    private byte writeRegisterByte(int address, int byteCount, int value) {
        synchronized (commandLock) {
            if (byteCount > 0) {
                if (address == 160) {
                    // the device at address 160 takes a two-byte offset
                    int controlFlags = readRegister(6);
                    controlFlags &= 0x000000FF;
                    controlFlags &= 0xFFFFFFFB;
                    controlFlags |= i2cEnableFlag;
                    writeRegister(6, controlFlags);

                    value += 100;
                    outputBuffer[0] = (byte)((0x0000FF00 & value) >> 8);
                    outputBuffer[1] = (byte)(0x000000FF & value);

                    for (int loopCount = 0; loopCount < byteCount; ++loopCount) {
                        sensorDataBuffer[loopCount] = outputBuffer[loopCount];
                    }

                    synchronized (controlLock) {
                        if (usbConnection == null) {
                            return 0;
                        }

                        this.usbConnection.controlTransfer(0x40, i2cControlIndex, 0, address, sensorDataBuffer, byteCount, 100);
                        this.usbConnection.controlTransfer(0xC0, i2cControlIndex, 0, address, replyBuffer, 1, 100);
                    }
                } else {

                    writeRegister(6, i2cEnableFlag | 0 | i2cRequestFlagMask);
                    sensorDataBuffer[0] = (byte)value;


                    synchronized (controlLock) {
                        if (usbConnection == null) {
                            return 0;
                        }

                        this.usbConnection.controlTransfer(0x40, i2cControlIndex, 0, address, sensorDataBuffer, byteCount, 100);
                        this.usbConnection.controlTransfer(0xC0, i2cControlIndex, 0, address, replyBuffer, 1, 100);
                    }
                }
                return replyBuffer[0];
            }
            return 0;
        }
    }

    private int setRegisterBits(int address, int mask) {
        int result = (this.readRegister(address) & 0xFF);

        return this.writeRegister(address, result | mask);
    }

    private int writeRegisterArray(int address, int length, int[] src) {
        synchronized (commandLock) {
            if (length > 0) {
                for (int loopCount = 0; loopCount < length; ++loopCount) {
                    registerArrayBuffer[loopCount] = (byte)src[loopCount];
                }

                i2cControlFlags |= i2cEnableFlag;
                i2cControlFlags |= i2cRequestFlagMask;
                writeRegister(6, i2cControlFlags);

                synchronized (controlLock) {
                    if (usbConnection == null) {
                        return 0;
                    }

                    return usbConnection.controlTransfer(0x40, i2cControlIndex, 0, address, registerArrayBuffer, length, 100);
                }
            }
        }

        return 0;
    }

    // Writes an MPEG audio PES header with a PTS in front of the payload; returns the total length.
    static int buildAudioPesPacket(byte[] packet, byte[] payload, int payloadLength, long pts) {
        Arrays.fill(packet, (byte) 0);
        packet[0] = 0;
        packet[1] = 0;
        packet[2] = 1;
        packet[3] = -64;
        int pesLength = payloadLength + 8;
        packet[4] = (byte) ((0xff00 & pesLength) >> 8);
        packet[5] = (byte) (pesLength & 0xff);
        packet[6] = -124;
        packet[7] = -128;
        packet[8] = 5;
        packet[13] = (byte) (((pts & 0x7fL) << 1) + 1L);
        packet[12] = (byte) (pts >> 7);
        packet[11] = (byte) (((0x7fL & pts >> 15) << 1) + 1L);
        packet[10] = (byte) (pts >> 22);
        packet[9] = (byte) (pts >> 29 | 0x21L);
        System.arraycopy(payload, 0, packet, 14, payloadLength);
        return payloadLength + 14;
    }

    final void runPowerSequence(int inputMode) {
        int[] tempArray = new int[2];

        if (mode == MODE_INPUT_B) {
            if (inputMode == MODE_FOUR) {
                writeRegister(128, readRegister(132) & 0xFF & 0x1D);
                try {
                    Thread.sleep(100L);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (inputMode != MODE_NONE && inputMode != MODE_THREE) {

                writeRegister(128, readRegister(132) & 0xFF & 0x1D);
                try {
                    Thread.sleep(100L);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                writeRegister(128, 0xDD);
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                readRegister(132);
                writeRegister(128, 0x1F);

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                writeRegister(128, 0x1D);

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeRegister(128, 0x1F);
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                tempArray[0] = 137;
                tempArray[1] = 255;

                writeRegisterArray(144, 2, tempArray);
                writeRegister(128, 0x1D);
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeRegister(128, 0x1F);

                try {
                    Thread.sleep(100L);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Writes a 7-byte ADTS header for the given sample rate and payload length.
    static void writeAdtsHeader(int sampleRate, byte[] header, int payloadLength) {
        int frameLength = payloadLength + 7 & 0xffff;
        int lowBits = (frameLength & 7) << 5;
        int middleBits = frameLength >> 3;
        int highBits = (frameLength & 0x1800) >> 11;
        header[0] = -1;
        header[1] = -15;
        if (sampleRate == 44100) {
            header[2] = 80;
        } else {
            header[2] = 76;
        }
        header[3] = (byte) ((highBits & 0xff) << 6 | 0x80);
        header[4] = (byte) middleBits;
        header[5] = (byte) lowBits;
        header[6] = 0;
    }

    static void fillShortConfigPacket(GALNORIA lib, byte[] packet, int offset) {
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        System.arraycopy(lib.identBuffer, 0, packet, offset + 5, 16);
    }

    final byte readRegister(int address) {
        synchronized (controlLock) {
            if (usbConnection == null) {
                return 0;
            }
            usbConnection.controlTransfer(0xC0, 0x00, 0, address, readBuffer, 1, 100);
            return readBuffer[0];
        }
    }

    final int clearRegisterBits(int address, int mask) {
        int result = (this.readRegister(address) & 0xFF);

        return this.writeRegister(address, result & ~mask);
    }

    static void fillLongConfigPacket(GALNORIA lib, byte[] packet, int offset) {
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        System.arraycopy(lib.audioBuffer, 0, packet, offset + 5, 26);
    }

    private int writeRegisterWord(int value) {
        synchronized (controlLock) {
            if (usbConnection == null) {
                return 0;
            }

            wordBuffer[0] = (byte)(value & 0xFF);
            wordBuffer[1] = (byte)((value >> 8) & 0xFF);

            return usbConnection.controlTransfer(0x40, 0x00, 0, 0x0040, wordBuffer, 2, 100);
        }
    }

    final int writeRegister(int address, int value) {
        synchronized (controlLock) {
            if (usbConnection == null) {
                return 0;
            }

            writeBuffer[0] = (byte)value;
            return usbConnection.controlTransfer(0x40, 0x00, 0, address, writeBuffer, 1, 100);
        }
    }

	// Runs the device-specific register and I2C setup for the current mode
	static void configureDevice(GALNORIA lib)
	{
		if (lib.mode == MODE_FPS_HIGH)
		{
			// register/value pairs, terminated by 65535, 65535
			int[] registers = new int[] {
				30738, 32,
				30780, 87,
				128, 207,
				67, 110,
				68, 136,
				68, 136,
				30828, 120,
				30829, 105,
				30846, 34,
				30847, 0,
				39, 20,
				30830, 120,
				30831, 105,
				30840, 79,
				30977, 66,
				30978, 41,
				30983, 4,
				30989, 28,
				31012, 1,
				31013, 0,
				31014, 0,
				31015, 0,
				31036, 181,
				31037, 11,
				31038, 0,
				31044, 17,
				31045, 0,
				28, 0,
				29, 0,
				31016, 20,
				18, 32,
				12, 0,
				31016, 16,
				31016, 2,
				30764, 0,
				30984, 104,
				30985, 31,
				17, 16,
				30766, 128,
				30842, 11,
				30982, 0,
				31032, 0,
				31033, 45,
				31034, 49,
				31035, 1,
				30839, 41,
				31064, 208,
				31065, 8,
				31072, 202,
				31073, 7,
				31074, 144,
				31075, 2,
				31076, 225,
				31077, 0,
				31078, 104,
				31079, 4,
				30842, 8,
				30842, 24,
				12, 16,
				18, 96,
				31016, 0,
				30789, 23,
				31016, 28,
				17, 0,
				46, 8,
				20, 50,
				37, 2,
				38, 0,
				80, 14,
				39, 20,
				12, 16,
				18, 96,
				65535, 65535
			};
			for (int i = 0; registers[i] != 65535 || registers[i + 1] != 65535; i += 2)
			{
				lib.writeRegister(registers[i], registers[i + 1]);
			}

			int[] i2cData = new int[3];
			// address/value pairs, terminated by 65535, 255
			int[] decoderSettings = new int[] {
				2, 157,
				4, 2,
				5, 3,
				6, 1,
				9, 1,
				10, 1,
				20, 66,
				21, 132,
				54, 32,
				23, 30,
				24, 30,
				25, 0,
				30, 8,
				31, 8,
				21, 4,
				65535, 255
			};
			lib.writeRegister(15, 11);
			lib.writeRegister(144, lib.readRegister(144) & 0xff | 8);
			try
			{
				Thread.sleep(100L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			lib.writeRegister(16, 32);
			i2cData[0] = 48;
			i2cData[1] = 8;
			i2cData[2] = 130;
			lib.i2cWrite(120, 3, i2cData);
			for (int i = 0; decoderSettings[i] != 65535 || decoderSettings[i + 1] != 255; i += 2)
			{
				i2cData[0] = (decoderSettings[i] & 0xff00) >> 8;
				i2cData[1] = decoderSettings[i] & 0xff;
				i2cData[2] = decoderSettings[i + 1] & 0xff;
				lib.i2cWrite(40, 3, i2cData);
			}

			// 16-bit address/value pairs, terminated by 65535, 255
			int[] sensorSettings = new int[] {
				12547, 17,
				12296, 66,
				12547, 3,
				12311, 0,
				12312, 0,
				12340, 24,
				12341, 18,
				12342, 56,
				12343, 19,
				12552, 1,
				13872, 54,
				13873, 14,
				13874, 226,
				13875, 18,
				13857, 224,
				14084, 160,
				14083, 90,
				14101, 120,
				14103, 1,
				14091, 96,
				14085, 26,
				14597, 2,
				14598, 16,
				14593, 10,
				14129, 18,
				13824, 8,
				13825, 51,
				12333, 96,
				13856, 82,
				14107, 32,
				18204, 80,
				14867, 67,
				14872, 0,
				14873, 248,
				13877, 19,
				13878, 3,
				13876, 64,
				13858, 1,
				15361, 52,
				15364, 40,
				15365, 152,
				15366, 0,
				15367, 8,
				15368, 0,
				15369, 28,
				15370, 156,
				15371, 64,
				14368, 65,
				14369, 7,
				14356, 49,
				14357, 49,
				14336, 0,
				14337, 0,
				14338, 0,
				14339, 4,
				14340, 10,
				14341, 63,
				14342, 7,
				14343, 155,
				14344, 2,
				14345, 130,
				14346, 1,
				14347, 228,
				14348, 7,
				14349, 104,
				14350, 3,
				14351, 216,
				14352, 0,
				14353, 16,
				14354, 0,
				14355, 6,
				13848, 0,
				13842, 41,
				14088, 100,
				14089, 82,
				14092, 3,
				14850, 3,
				14851, 216,
				14856, 1,
				14857, 39,
				14858, 0,
				14859, 246,
				14862, 3,
				14861, 4,
				14868, 3,
				14869, 216,
				16385, 2,
				16388, 2,
				12288, 0,
				12290, 28,
				12292, 255,
				12294, 195,
				12302, 69,
				12334, 8,
				17152, 48,
				20511, 0,
				18195, 3,
				17415, 4,
				17422, 0,
				17931, 53,
				17932, 34,
				18487, 68,
				14372, 2,
				20480, 167,
				20481, 163,
				20864, 255,
				20865, 242,
				20866, 0,
				20867, 20,
				20868, 37,
				20869, 36,
				20870, 9,
				20871, 9,
				20872, 9,
				20873, 117,
				20874, 84,
				20875, 224,
				20876, 178,
				20877, 66,
				20878, 61,
				20879, 86,
				20880, 70,
				20881, 248,
				20882, 4,
				20883, 112,
				20884, 240,
				20885, 240,
				20886, 3,
				20887, 1,
				20888, 4,
				20889, 18,
				20890, 4,
				20891, 0,
				20892, 6,
				20893, 130,
				20894, 56,
				21377, 30,
				21378, 91,
				21379, 8,
				21380, 10,
				21381, 126,
				21382, 136,
				21383, 124,
				21384, 108,
				21385, 16,
				21386, 1,
				21387, 152,
				21248, 8,
				21249, 48,
				21250, 16,
				21251, 0,
				21252, 8,
				21253, 8,
				21254, 8,
				21255, 22,
				21257, 8,
				21258, 48,
				21259, 4,
				21260, 6,
				21632, 1,
				21633, 8,
				21634, 20,
				21635, 40,
				21636, 81,
				21637, 101,
				21638, 113,
				21639, 125,
				21640, 135,
				21641, 145,
				21642, 154,
				21643, 170,
				21644, 184,
				21645, 205,
				21646, 221,
				21647, 234,
				21648, 29,
				21888, 2,
				21891, 64,
				21892, 64,
				21897, 16,
				21898, 0,
				21899, 248,
				22528, 35,
				22529, 20,
				22530, 15,
				22531, 15,
				22532, 18,
				22533, 38,
				22534, 12,
				22535, 8,
				22536, 5,
				22537, 5,
				22538, 8,
				22539, 13,
				22540, 8,
				22541, 3,
				22542, 0,
				22543, 0,
				22544, 3,
				22545, 9,
				22546, 7,
				22547, 3,
				22548, 0,
				22549, 1,
				22550, 3,
				22551, 8,
				22552, 13,
				22553, 8,
				22554, 5,
				22555, 6,
				22556, 8,
				22557, 14,
				22558, 41,
				22559, 23,
				22560, 17,
				22561, 17,
				22562, 21,
				22563, 40,
				22564, 70,
				22565, 38,
				22566, 8,
				22567, 38,
				22568, 100,
				22569, 38,
				22570, 36,
				22571, 34,
				22572, 36,
				22573, 36,
				22574, 6,
				22575, 34,
				22576, 64,
				22577, 66,
				22578, 36,
				22579, 38,
				22580, 36,
				22581, 34,
				22582, 34,
				22583, 38,
				22584, 68,
				22585, 36,
				22586, 38,
				22587, 40,
				22588, 66,
				22589, 206,
				20517, 0,
				14863, 48,
				14864, 40,
				14875, 48,
				14878, 40,
				14865, 96,
				14879, 20,
				12296, 2,
				65535, 255
			};
			int[] sensorData = new int[3];
			for (int i = 0; sensorSettings[i] != 65535 || sensorSettings[i + 1] != 255; i += 2)
			{
				sensorData[0] = (sensorSettings[i] & 0xff00) >> 8;
				sensorData[1] = sensorSettings[i] & 0xff;
				sensorData[2] = sensorSettings[i + 1] & 0xff;
				lib.i2cWrite(120, 3, sensorData);
			}

			// 16-bit address/value pairs, terminated by 65535, 255
			int[] sensorOverrides = new int[] {
				12340, 24,
				12341, 17,
				12342, 84,
				15367, 7,
				14368, 65,
				14369, 6,
				14356, 17,
				14357, 17,
				14336, 1,
				14337, 80,
				14338, 1,
				14339, 178,
				14340, 8,
				14341, 239,
				14342, 5,
				14343, 243,
				14344, 7,
				14345, 130,
				14346, 4,
				14347, 60,
				14348, 9,
				14349, 196,
				14350, 4,
				14351, 96,
				14355, 4,
				13848, 4,
				13842, 43,
				14088, 98,
				14089, 18,
				14092, 0,
				16388, 6,
				18195, 2,
				17415, 4,
				17931, 55,
				17932, 32,
				14372, 4,
				20481, 131,
				12296, 2,
				12290, 28,
				12294, 195,
				14856, 1,
				14857, 80,
				14858, 1,
				14859, 24,
				14862, 3,
				14861, 4,
				16387, 130,
				16387, 8,
				65535, 255
			};
			int[] overrideData = new int[3];
			for (int i = 0; sensorOverrides[i] != 65535 || sensorOverrides[i + 1] != 255; i += 2)
			{
				overrideData[0] = (sensorOverrides[i] & 0xff00) >> 8;
				overrideData[1] = sensorOverrides[i] & 0xff;
				overrideData[2] = sensorOverrides[i + 1] & 0xff;
				lib.i2cWrite(120, 3, overrideData);
			}
		}
		if (lib.mode == MODE_FPS_LOW)
		{
			lib.initSensor();
			lib.startSensor();
		}
		if (lib.mode == MODE_CAPTURE_START)
		{
			lib.writeRegister(128, 255);
			lib.writeControlRegister(128, 1);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.mode, 0);
			if (lib.captureThread == null)
			{
				lib.captureThread = lib.new CaptureThread();
				lib.captureThread.start();
			}
			for (int index = 0; index < BUFFER_COUNT; index++)
			{
				lib.audioBuffers[index] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_CAPTURE_ALT)
		{
			lib.writeRegister(128, 255);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.mode, 0);
			for (int index = 0; index < BUFFER_COUNT; index++)
			{
				lib.audioBuffers[index] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_INPUT_B)
		{
			if (!lib.captureStarted)
			{
				lib.frontendAddress = DEFAULT_FRONTEND_ADDRESS;
				lib.videoStandard = DEFAULT_STANDARD;
				lib.selectInput(DEFAULT_FRONTEND_ADDRESS);
				lib.OEMSDK_inputsource(lib.mode, lib.frontendAddress);
				lib.OEMSDK_videostandard(lib.mode, lib.frontendAddress, lib.videoStandard, lib.flag);
				lib.OEMSDK_capturestart(lib.mode, lib.frontendAddress);
				lib.captureStarted = true;
			}
			if (lib.captureThread == null)
			{
				lib.captureThread = lib.new CaptureThread();
				lib.captureThread.start();
			}
			for (int i = 0; i < BUFFER_COUNT; i++)
			{
				lib.audioBuffers[i] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_CAPTURE_RESUME)
		{
			lib.writeRegister(128, 255);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.mode, 0);
			if (lib.captureThread == null)
			{
				lib.captureThread = lib.new CaptureThread();
				lib.captureThread.start();
			}
			for (int index = 0; index < BUFFER_COUNT; index++)
			{
				lib.audioBuffers[index] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_IDLE || lib.mode == MODE_HALT)
		{
			lib.initDecoder();
		}
		if (lib.mode == MODE_SETUP)
		{
			lib.initDecoder();
			lib.writeRegister(16, 8);
			lib.writeRegister(17, 0);
			lib.writeRegister(46, 136);
			lib.writeRegister(44, 0);
			for (int i = 0; i < BUFFER_COUNT; i++)
			{
				lib.audioBuffers[i] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_INPUT_SETUP)
		{
			lib.initTuner();
			lib.initDemodulator();
			// address/value pairs, terminated by 255, 255
			int[] tunerSettings = new int[] {
				0, 1,
				6, 160,
				32, 0,
				33, 0,
				34, 7,
				35, 128,
				36, 0,
				37, 0,
				38, 4,
				39, 56,
				0, 0,
				12, 1,
				255, 255
			};
			int[] tunerData = new int[2];
			for (int i = 0; tunerSettings[i] != 255 || tunerSettings[i + 1] != 255; i += 2)
			{
				tunerData[0] = tunerSettings[i] & 0xff;
				tunerData[1] = tunerSettings[i + 1] & 0xff;
				lib.i2cWrite(138, 2, tunerData);
			}
			for (int i = 0; i < BUFFER_COUNT; i++)
			{
				lib.audioBuffers[i] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_RESET)
		{
			lib.initDecoder();
			lib.writeRegister(16, 8);
			lib.writeRegister(17, 0);
			lib.writeRegister(46, 136);
			lib.writeRegister(44, 0);
			lib.finishReset();
			for (int i = 0; i < BUFFER_COUNT; i++)
			{
				lib.audioBuffers[i] = lib.new AudioBuffer();
			}
		}
		if (lib.mode == MODE_SHUTDOWN)
		{
			for (int i = 0; i < BUFFER_COUNT; i++)
			{
				lib.audioBuffers[i] = lib.new AudioBuffer();
			}
			lib.initCapture();
		}
		if (lib.mode == MODE_SUSPEND)
		{
			lib.initDecoder();
		}
	}

    private void stopCapturing() {
        capturing = false;
    }

    private boolean configureAudioEncoder(int sampleRate) {
        try {
            audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            MediaFormat format = new MediaFormat();
            format.setString("mime", "audio/mp4a-latm");
            format.setInteger("channel-count", 2);
            format.setInteger("sample-rate", sampleRate);
            format.setInteger("bitrate", 131072);
            format.setInteger("aac-profile", 2);
            audioEncoder.configure(format, null, null, 1);
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void clearConnection() {
        usbConnection = null;
    }

    private void markAudioReady() {
        audioReady = true;
    }

    private void markTsPmtSent() {
        tsPmtSent = true;
    }

    private void markSyncReady() {
        syncReady = true;
    }

    private void markDataReady() {
        dataReady = true;
    }

    private void markFrontendReady() {
        frontendReady = true;
    }

    private int readVendorStatus() {
        synchronized (controlLock) {
            if(usbConnection == null) {
                return 0;
            }

            return usbConnection.controlTransfer(0xC0, 0, 0, 0x40, ac97ReadBuffer, 2, 100);
        }
    }

    private boolean waitAc97Ready() {
        int count;
        for(count = 0; count < 100; count++) {
            if((readRegister(0x43) & 1) == 0) {
                break;
            }
        }
        if(count == 100 && debug) {
            Log.d("eMPIA Lib", "!!!!!  AC97 not ready\n");
        }
        return count != 100;
    }

    final void loadSensorInitTable() {
        // register/value pairs, terminated by 65535, 65535
        int[] table = new int[184];
        table[0] = 30752;
        table[1] = 0;
        table[2] = 30754;
        table[3] = 0;
        table[4] = 30738;
        table[5] = 32;
        table[6] = 30732;
        table[7] = 0;
        table[8] = 30780;
        table[9] = 87;
        table[10] = 30781;
        table[11] = 0;
        table[12] = 30782;
        table[13] = 235;
        table[14] = 30787;
        table[15] = 2;
        table[16] = 30788;
        table[17] = 136;
        table[18] = 30828;
        table[19] = 244;
        table[20] = 30829;
        table[21] = 251;
        table[22] = 30846;
        table[23] = 34;
        table[24] = 30847;
        table[25] = 0;
        table[26] = 30759;
        table[27] = 20;
        table[28] = 30830;
        table[29] = 24;
        table[30] = 30831;
        table[31] = 246;
        table[32] = 30840;
        table[33] = 49;
        table[34] = 30977;
        table[35] = 66;
        table[36] = 30978;
        table[37] = 41;
        table[38] = 30983;
        table[39] = 4;
        table[40] = 30989;
        table[41] = 28;
        table[42] = 31012;
        table[43] = 20;
        table[44] = 31013;
        table[45] = 0;
        table[46] = 31014;
        table[47] = 19;
        table[48] = 31015;
        table[49] = 0;
        table[50] = 31036;
        table[51] = 181;
        table[52] = 31037;
        table[53] = 11;
        table[54] = 31038;
        table[55] = 0;
        table[56] = 31044;
        table[57] = 17;
        table[58] = 31045;
        table[59] = 0;
        table[60] = 30737;
        table[61] = 1;
        table[62] = 30748;
        table[63] = 0;
        table[64] = 30749;
        table[65] = 0;
        table[66] = 30750;
        table[67] = 64;
        table[68] = 30751;
        table[69] = 180;
        table[70] = 30747;
        table[71] = 1;
        table[72] = 30747;
        table[73] = 1;
        table[74] = 31016;
        table[75] = 20;
        table[76] = 30738;
        table[77] = 32;
        table[78] = 30732;
        table[79] = 0;
        table[80] = 31016;
        table[81] = 16;
        table[82] = 31016;
        table[83] = 2;
        table[84] = 30764;
        table[85] = 0;
        table[86] = 30980;
        table[87] = 79;
        table[88] = 30981;
        table[89] = 44;
        table[90] = 30984;
        table[91] = 16;
        table[92] = 30985;
        table[93] = 14;
        table[94] = 30737;
        table[95] = 16;
        table[96] = 30747;
        table[97] = 1;
        table[98] = 30766;
        table[99] = 128;
        table[100] = 30839;
        table[101] = 22;
        table[102] = 30842;
        table[103] = 10;
        table[104] = 30982;
        table[105] = 0;
        table[106] = 31032;
        table[107] = 192;
        table[108] = 31033;
        table[109] = 216;
        table[110] = 31034;
        table[111] = 167;
        table[112] = 31035;
        table[113] = 0;
        table[114] = 31064;
        table[115] = 5;
        table[116] = 31065;
        table[117] = 16;
        table[118] = 31072;
        table[119] = 73;
        table[120] = 31073;
        table[121] = 4;
        table[122] = 31074;
        table[123] = 109;
        table[124] = 31075;
        table[125] = 1;
        table[126] = 31076;
        table[127] = 154;
        table[128] = 31077;
        table[129] = 1;
        table[130] = 31078;
        table[131] = 2;
        table[132] = 31079;
        table[133] = 8;
        table[134] = 30732;
        table[135] = 16;
        table[136] = 30738;
        table[137] = 96;
        table[138] = 31016;
        table[139] = 0;
        table[140] = 30789;
        table[141] = 5;
        table[142] = 31016;
        table[143] = 28;
        table[144] = 30736;
        table[145] = 8;
        table[146] = 30737;
        table[147] = 0;
        table[148] = 30766;
        table[149] = 8;
        table[150] = 30753;
        table[151] = 8;
        table[152] = 30752;
        table[153] = 16;
        table[154] = 30754;
        table[155] = 16;
        table[156] = 30740;
        table[157] = 50;
        table[158] = 30757;
        table[159] = 2;
        table[160] = 30758;
        table[161] = 48;
        table[162] = 30768;
        table[163] = 0;
        table[164] = 30769;
        table[165] = 48;
        table[166] = 30770;
        table[167] = 0;
        table[168] = 30771;
        table[169] = 32;
        table[170] = 30800;
        table[171] = 14;
        table[172] = 30759;
        table[173] = 20;
        table[174] = 30732;
        table[175] = 16;
        table[176] = 30738;
        table[177] = 112;
        table[178] = 30754;
        table[179] = 16;
        table[180] = 30752;
        table[181] = 16;
        table[182] = 65535;
        table[183] = 65535;

        int index = 0;
        while((table[index] != 65535) || (table[(index + 1)] != 65535)) {
            writeRegister(table[index], table[(index + 1)]);
            index += 2;
        }
    }

    public int OEMSDK_EM2800_ReadByte(int register) {
        return readRegister(register) & 0xFF;
    }

    public int OEMSDK_EM2800_WriteByte(int register, int value) {
        return writeRegister(register, value);
    }

    public int OEMSDK_I2cRead(int address, int register) {
        return writeRegisterByte(address, 1, register) & 0xFF;
    }

    public int OEMSDK_I2cWrite(int address, int register, int value) {
        i2cWriteBuffer[0] = register & 0xFF;
        i2cWriteBuffer[1] = value & 0xFF;
        return writeRegisterArray(address, 2, i2cWriteBuffer);
    }

    public int OEMSDK_ReadAC97(int register) {
        waitAc97Ready();
        int result = writeRegister(0x42, register | 0x80);
        if(result < 0) {
            return result;
        } else {
            readVendorStatus();
            return (ac97ReadBuffer[0] & 0xFF) | ((ac97ReadBuffer[1] & 0xFF) << 8);
        }
    }

    public int OEMSDK_WriteAC97(int register, int value) {
        waitAc97Ready();
        int result = writeRegisterWord(value);
        if(result < 0) {
            return result;
        } else {
            return writeRegister(0x42, register);
        }
    }

    // Wraps the data into 188-byte TS packets and appends them to tsBuffer
    final void queueTsPackets(byte[] data, int length) {
        int packetIndex = 0;
        int remaining = length;
        while(remaining > 0) {
            Arrays.fill(tsPacketBuffer, (byte) 0);
            continuityCounter = (continuityCounter + 1) % 16;
            if(packetIndex == 0) {
                tsPacketBuffer[0] = 71;
                tsPacketBuffer[1] = 0x40;
                tsPacketBuffer[2] = 34;
                tsPacketBuffer[3] = (byte) (continuityCounter | 0x10);
            } else {
                tsPacketBuffer[0] = 71;
                tsPacketBuffer[1] = 0;
                tsPacketBuffer[2] = 34;
                tsPacketBuffer[3] = (byte) (continuityCounter | 0x10);
            }
            if(remaining < 184) {
                tsPacketBuffer[3] |= 0x20;
                tsPacketBuffer[4] = (byte)(183 - remaining);
                tsPacketBuffer[5] = 0;
                int offset = (tsPacketBuffer[4] & 0xFF) + 5;
                System.arraycopy(data, length - remaining, tsPacketBuffer, offset, remaining);
                remaining = 0;
            } else {
                System.arraycopy(data, length - remaining, tsPacketBuffer, 4, 184);
                remaining -= 184;
            }
            synchronized (tsLock) {
                // TS_BUFFER_SIZE is a multiple of 188 and tsAvailable only grows in 188-byte steps,
                // so equality is the full condition. When the buffer is full, the packet is
                // discarded rather than partly written.
                if(tsAvailable == TS_BUFFER_SIZE){
                    if(debug) {
                        Log.d("eMPIA Lib", "new_ts_buf Overflow!!! , Drop AAC Frame " + 188 + " bytes");
                    }
                } else {
                    System.arraycopy(tsPacketBuffer, 0, tsBuffer, tsAvailable, 188);
                    tsAvailable += 188;
                }
                if(tsAvailable >= tsChunkSize && tsWaiting){
                    tsLock.notify();
                }
            }
            packetIndex++;
        }
    }

    public boolean capture_start() {
        if((videoReader == null) && (audioReader == null) && (streamWriter == null)) {
            if (entries == null) {
                frameDataBuffer = new byte[FRAME_DATA_SIZE];
                videoDataBuffer = new byte[VIDEO_DATA_SIZE];
                tsBuffer = new byte[TS_BUFFER_SIZE];
                tsPacketBuffer = new byte[TS_PACKET_LEN];
                entries = new FrameBuffer[bufferCount];
                for (int index = 0; index < bufferCount; index++) {
                    entries[index] = new Command();
                }
                audioBuffers = new AudioBuffer[BUFFER_COUNT];
            }
            capturing = true;
            configureDevice(this);
            videoReader = new VideoReader();
            videoReader.start();

            audioReader = new AudioReader();
            audioReader.start();

            streamWriter = new StreamWriter();
            streamWriter.start();
            return true;
        }
        return false;
    }

    public boolean capture_stop() {
        int value;
        if(mode == MODE_CAPTURE_START) {
            setRegisterBits(0x80, 1);
        }
        if ((videoReader != null) && (audioReader != null) && (streamWriter != null)) {
            clearRegisterBits(REG_ENCODE_CTRL, 8);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            value = readRegister(REG_ENCODE_CTRL);
            if(debug) {
                Log.d("eMPIA Lib", "capture_stop : step1 0x7928 = 0x" + Integer.toHexString(value & 0xFF));
            }
            clearRegisterBits(REG_VIDEO_CTRL, 64);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            value = readRegister(REG_VIDEO_CTRL);
            if(debug) {
                Log.d("eMPIA Lib", "capture_stop : step2 0x12 = 0x" + Integer.toHexString(value & 0xFF));
            }
            clearRegisterBits(REG_ENCODE_CTRL, 0x4);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            value = readRegister(REG_ENCODE_CTRL);
            if(debug) {
                Log.d("eMPIA Lib", "capture_stop : step3 0x7928 = 0x" + Integer.toHexString(value & 0xFF));
            }
            setRegisterBits(REG_ENCODE_CTRL, 2);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            value = readRegister(REG_ENCODE_CTRL);
            if(debug) {
                Log.d("eMPIA Lib", "capture_stop : step4 0x7928 = 0x" + Integer.toHexString(value & 0xFF));
            }
            clearRegisterBits(REG_VIDEO_CTRL, 16);
            capturing = false;
            synchronized (captureLock) {
                captureLock.notify();
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            videoReader.interrupt();
            audioReader.interrupt();
            streamWriter.interrupt();
            if(captureThread != null) {
                captureThread.interrupt();
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            tsCounterA = 0;
            tsCounterB = 0;
            audioReadIndex = 0;
            audioWriteIndex = 0;
            tsSlotIndex = 0;
            synchronized (tsLock) {
                audioReady = false;
                tsPmtSent = false;
                frontendReady = false;
                syncReady = false;
                dataReady = false;
                streamStarted = false;
                tsAvailable = 0;
            }
            videoReader = null;
            audioReader = null;
            streamWriter = null;
            captureThread = null;
            frameDataBuffer = null;
            videoDataBuffer = null;
            tsBuffer = null;
            tsPacketBuffer = null;
            int index = 0;
            while(index < bufferCount) {
                entries[index] = null;
                index++;
            }
            entries = null;
            index = 0;
            if(audioBuffers != null) {
                while(index < BUFFER_COUNT) {
                    audioBuffers[index] = null;
                    index++;
                }
                audioBuffers = null;
            }
            if(debug) {
                Log.d("eMPIA Lib", "capture_stop , clean memory");
            }
            System.gc();
            return true;
        }
        return false;
    }

    public boolean frontend_HDCPOn() {
        if((mode == MODE_CAPTURE_ALT) || (mode == MODE_INPUT_B) || (mode == MODE_CAPTURE_START) || (mode == MODE_CAPTURE_RESUME)) {
            synchronized (frontendLock) {
                return OEMSDK_frontend_ishdcpon(mode, frontendAddress);
            }
        }
        return false;
    }

    public int frontend_islocked() {
        if((mode == MODE_CAPTURE_ALT) || (mode == MODE_INPUT_B) || (mode == MODE_CAPTURE_START) || (mode == MODE_CAPTURE_RESUME)) {
            synchronized (frontendLock) {
                int status = OEMSDK_frontend_islocked(mode, frontendAddress);
                if(debug) {
                    Log.d("eMPIA Lib", "frontend is locked = " + status);
                }
                return status;
            }
        }
        return 0;
    }

    public int get_audio_samplerate() {
        if((mode == MODE_INPUT_B) || (mode == MODE_CAPTURE_START)) {
            return OEMSDK_get_audiosamplerate(mode, frontendAddress);
        }
        return 48000;
    }

    public int get_brightness() {
        return brightness;
    }

    public int get_contrast() {
        return contrast;
    }

    public int get_saturation() {
        return saturation;
    }

    public int get_video_framerate() {
        if((mode == MODE_INPUT_B) || (mode == MODE_CAPTURE_START)) {
            return OEMSDK_get_videoframerate(mode, frontendAddress);
        }
        return -1;
    }

    public int i2c_Read(int slaveAddress, byte[] request, byte[] response) {
        synchronized (commandLock) {
            if((request.length <= 0) || (response.length <= 0)) {
                return -1;
            } else {
                if(slaveAddress == 0xA0) {
                    writeRegister(0x6, (readRegister(0x6) & 0xFF) & 0xFFFFFFFB | DEFAULT_SIZE);
                    lastI2cValue = (0xFF00 & ((request[1] & 0xFF) << 8)) | (request[0] & 0xFF);
                    lastI2cValue += 100;
                    byte[] requestBuffer = new byte[request.length];
                    requestBuffer[0] = (byte)((lastI2cValue & 0xFF00) >> 8);
                    requestBuffer[1] = (byte)(lastI2cValue & 0xFF);
                    synchronized (controlLock) {
                        if(usbConnection == null) {
                            return -1;
                        }
                        usbConnection.controlTransfer(0x40, i2cControlIndex, 0, slaveAddress, requestBuffer, requestBuffer.length, 100);
                        return usbConnection.controlTransfer(0xC0, i2cControlIndex, 0, slaveAddress, response, response.length, 100);
                    }
                } else {
                    writeRegister(0x6, DEFAULT_SIZE | 0 | i2cRequestFlagMask);
                    synchronized (controlLock) {
                        if(usbConnection == null) {
                            return -1;
                        }
                        usbConnection.controlTransfer(0x40, i2cControlIndex, 0, slaveAddress, request, request.length, 100);
                        return usbConnection.controlTransfer(0xC0, i2cControlIndex, 0, slaveAddress, response, response.length, 100);
                    }
                }
            }
        }
    }

    public int i2c_Write(int slaveAddress, byte[] data) {
        synchronized (commandLock) {
            if(data.length <= 0) {
                return 0;
            } else {
                i2cControlFlags = i2cControlFlags | DEFAULT_SIZE | i2cRequestFlagMask;
                writeRegister(0x6, i2cControlFlags);
                synchronized (controlLock) {
                    if (usbConnection == null) {
                        return 0;
                    }
                    return usbConnection.controlTransfer(0x40, i2cControlIndex, 0, slaveAddress, data, data.length, 100);
                }
            }
        }
    }

    public int init() {
        Iterator<UsbDevice> irt = usbManager.getDeviceList().values().iterator();
        while(true) {
            if(irt.hasNext()) {
                UsbDevice device = irt.next();
                if(device.getVendorId() == 0xEB1A || (device.getVendorId() == 0x1B80 && device.getProductId() == 0XE60D)) {
                    usbDevice = device;
                    break;
                }
            } else {
                break;
            }
        }
        if (usbDevice != null) {
            usbConnection = usbManager.openDevice(usbDevice);

            mode = (writeRegisterByte(0xA0, 2, 0x28) & 0xFF);
            int sensorType = -1;

            if(mode == MODE_FPS_LOW) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor : HM1375");
                }
                sensorType = 1;
            } else if(mode == MODE_FPS_HIGH) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor : OV5640");
                }
                sensorType = 2;
            } else if(mode == MODE_CAPTURE_START) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor : IT6604");
                }
                sensorType = 3;
            } else if(mode == MODE_CAPTURE_ALT) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor : TI5150");
                }
                sensorType = 4;
            } else if(mode == MODE_INPUT_B) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor : IT6604 + TI5150");
                }
                sensorType = 5;
            } else if(mode == MODE_IDLE) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  OEMID6");
                }
                sensorType = 6;
            } else if(mode == MODE_CAPTURE_RESUME) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  EM2990");
                }
                sensorType = 7;
            } else if(mode == MODE_INPUT_SETUP) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  ZA20S10");
                }
                sensorType = 8;
            } else if(mode == MODE_SHUTDOWN) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  CP8210");
                }
                sensorType = 9;
            } else if(mode == MODE_SUSPEND) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  GV7601_SPI");
                }
                sensorType = 10;
            } else if(mode == MODE_SETUP) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  OEM_1080P_16BIT_AC97_CCIR601");
                }
                sensorType = 11;
            } else if(mode == MODE_HALT) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  OEM_VIDEO_DECODER2");
                }
                sensorType = 12;
            } else if(mode == MODE_RESET) {
                if(debug) {
                    Log.d("eMPIA Lib", "Detect sensor :  PO2210N");
                }
                sensorType = 13;
            } else if(debug) {
                Log.d("eMPIA Lib", "Detect sensor : ------ 0x" + mode);
            }

            brightness = (writeRegisterByte(0xA0, 2, 0x35) & 0xFF);
            contrast = (writeRegisterByte(0xA0, 2, 0x34) & 0xFF);
            saturation = (writeRegisterByte(0xA0, 2, 0x32) & 0xFF);
            if(debug) {
                Log.d("eMPIA Lib", "brightness : " + brightness);
                Log.d("eMPIA Lib", "contrast   : " + contrast);
                Log.d("eMPIA Lib", "saturation : " + saturation);
            }

            set_brightness(brightness);
            set_contrast(contrast);
            set_saturation(saturation);

            Arrays.fill(frameDataBuffer, (byte) 0);

            int index = 0;
            while (index < bufferCount) {
                entries[index] = new Command();
                index++;
            }
            OEMSDK_init(usbDevice.getVendorId(),usbDevice.getProductId());
            return sensorType;
        } else {
            if(debug) {
                Log.d("eMPIA Lib", "Cann't find eMPIA device!!!");
            }
            return -1;
        }
    }

    /*******************************
     *      eMPIA APIs
     *******************************/

    // read audio data buffer
    public long[] read_audio_data(byte[] byteAudioBuffer) {

        synchronized (audioLock) {
            if (audioReadIndex == audioWriteIndex) {
                audioWaiting = true;
                try {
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

        return audioInfo;
    }

    // read current resolution
    public int[] read_cur_resolution() {
        int resolution[] = new int[2];

        if (mode > 0) {
            int byteData = readRegister(0x1b);
            int bAddr30 = readRegister(0x1e) & 0xff;
            int bAddr31 = readRegister(0x1f) & 0xff;
            int msb = byteData & 0xff;
            int width = 4 * (bAddr30 | ((msb & 0x01) | (msb & 0x04) >> 1) << 8);
            resolution[0] = width;
            int height = 4 * (bAddr31 | (((msb & 0x02) >> 1) << 8) |
                    ((msb & 0x08) >> 2) << 8);
            resolution[1] = height;
        } else {
            resolution[0] = 0;
            resolution[1] = 0;
        }

        return resolution;
    }

    // read source video standard
    public int read_source_videostandard() {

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
            // The first read after streamStarted is cleared has the audio worker flush the encoder
            // and resets every stream counter, so no stale TS data or timestamps carry over.
            if (!streamStarted) {
                if ((audioEncoder != null) && (debug)) {
                    Log.d("eMPIA Lib", "read_ts_data : encoder.flush...");
                }
                if (audioEncoder != null)
                    flushRequested = true;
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
            // Returns 0 when woken with less than a chunk buffered or when capture has stopped.
            if (tsAvailable < tsChunkSize)
                return 0;

            if (!capturing)
                return 0;

            tsWaiting = false;
            System.arraycopy(tsBuffer, 0, tsData, 0, tsChunkSize);

            tsAvailable -= tsChunkSize;
            if (tsAvailable < 0)
                tsAvailable = 0;
            System.arraycopy(tsBuffer, tsChunkSize, tsBuffer, 0, tsAvailable);

            readSize = tsChunkSize;
        }
        return readSize;
    }

    // read video frame data buffer
    public long[] read_video_data(byte[] byteVideoBuffer) {


        synchronized (captureLock) {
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
            // videoInfo[2] reports whether the returned frame holds a key frame.
            videoInfo[2] = entries[tsCounterA].keyFrame ? 1 : 0;
            videoInfo[3] = 0;

            tsCounterA++;
            if (tsCounterA == bufferCount)
                tsCounterA = 0;
        }
        return videoInfo;
    }

    // Low level register read
    public byte reg_read(int paramInt) {

        synchronized (controlLock) {
            if (usbConnection == null)
                return 0;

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
            return usbConnection.controlTransfer(0x40, 0, 0, paramInt1, writeBuffer, 1, 100);
        }
    }

    // set encoder bitrate, given in Mbit/s
    public boolean set_bitrate(int paramInt) {
        int targetBR = paramInt * 1000000;
        if (debug) Log.d("eMPIA Lib", "set_bitrate : targetBR = " + targetBR);

        clearRegisterBits(REG_VIDEO_CTRL, VIDEO_CTRL_FLAG_A | VIDEO_CTRL_FLAG_B);
        clearRegisterBits(REG_AUDIO_CTRL, AUDIO_FLAG_B);
        setRegisterBits(REG_ENCODE_CTRL, STREAM_FLAG);

        clearRegisterBits(REG_AUDIO_CTRL, AUDIO_FLAG_D | AUDIO_FLAG_C | AUDIO_FLAG_A);
        clearRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_B);
        clearRegisterBits(REG_ENCODE_CTRL, ENCODE_FLAG_C);
        clearRegisterBits(REG_RATE_CTRL, RATE_CTRL_FLAG);

        long qt = targetBR / 48128 * 100L / 1000L;
        long rl = 45120000 / (targetBR / 1000);

        long rm = targetBR / 1504 * 150L / 1000L;
        long rh = qt << 4;
        long rxa = 10L * rl / 100L;
        long rxb = 50L * rl / 100L;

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
                writeRegister(REG_CONTRAST, contrast / 2);
                return true;
            }
        } else
            return false;
    }

    public boolean set_fps(int fps) {
        if (mode == MODE_FPS_LOW || mode == MODE_FPS_HIGH) {
            if (fps != 15 && fps != 30)
                return false;

            int result = 0;
            if (fps == 15) {
                result = writeRegister(30764, 2);
            } else {
                result = writeRegister(30764, 0);
            }

            if (result >= 0)
                return true;
        }
        return false;
    }


    public boolean set_inputsource(int address) {
        if (mode == MODE_CAPTURE_ALT || mode == MODE_INPUT_B || mode == MODE_CAPTURE_RESUME) {
            synchronized (controlLock2) {
                if (mode == MODE_INPUT_B) {
                    runPowerSequence(address);
                }
                frontendAddress = address;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                OEMSDK_inputsource(mode, address);
                OEMSDK_videostandard(mode, address, videoStandard, flag);
                OEMSDK_capturestart(mode, address);
                captureStarted = true;
            }
            return true;
        }
        return false;
    }

    public boolean set_saturation(int saturation) {
        if (mode > 0) {
            if (saturation < 0 || saturation > 63) {
                if (debug) {
                    Log.d("eMPIA Lib", "invalid saturation setting = " + saturation);
                }
                return false;
            }
            this.saturation = saturation;
            writeRegister(34, saturation / 2);
            return true;
        }
        return false;
    }


    public boolean set_videostandard(int videoStandard, boolean flag) {
        if (mode == MODE_CAPTURE_ALT || mode == MODE_INPUT_B || mode == MODE_CAPTURE_RESUME) {
            synchronized (controlLock2) {
                this.videoStandard = videoStandard;
                this.flag = flag;
                OEMSDK_videostandard(mode, frontendAddress, videoStandard, flag);
            }
            return true;
        }
        return false;
    }

    public boolean setup_scaler(int width, int height) {
        return OEMSDK_setup_scaler(mode, width, height);
    }


    // Each table holds (register, value) pairs that are written one pair at a time;
    // a 255, 255 pair ends the table.
    public boolean set_digitalZoom(int zoom) {
        if (mode == MODE_RESET) {
            if (zoom == 4) {
                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[13] = 1;
                data[14] = 13;
                data[15] = 133;
                data[16] = 14;
                data[18] = 15;
                data[19] = 1;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 3;
                data[26] = 19;
                data[27] = 96;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;
                data[31] = 1;
                data[32] = 180;
                data[33] = 133;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 1;
                data[42] = 185;
                data[43] = 3;
                data[44] = 186;
                data[45] = 97;
                data[46] = 187;
                data[47] = 3;
                data[48] = 188;
                data[49] = 132;
                data[50] = 189;
                data[51] = 5;
                data[52] = 190;
                data[53] = 133;
                data[54] = 191;
                data[55] = 1;
                data[56] = 192;
                data[57] = 32;
                data[58] = 193;
                data[59] = 2;
                data[60] = 194;
                data[61] = 65;
                data[62] = 195;
                data[63] = 4;
                data[64] = 196;
                data[65] = 132;
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 176;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;
                data[73] = 1;
                data[74] = 200;
                data[75] = 133;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 1;
                data[84] = 205;
                data[85] = 3;
                data[86] = 206;
                data[87] = 96;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 3;
                data[92] = 19;
                data[93] = 125;
                data[94] = 20;
                data[95] = 3;
                data[96] = 21;
                data[97] = 125;
                data[98] = 22;
                data[99] = 3;
                data[100] = 23;
                data[101] = 125;

                data[102] = 27;

                data[104] = 28;
                data[105] = 111;
                data[106] = 29;
                data[107] = 160;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 111;
                data[102 + 10] = 32;
                data[102 + 11] = 160;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 4;
                data[102 + 16] = 77;
                data[102 + 17] = 142;
                data[102 + 18] = 78;
                data[102 + 19] = 3;
                data[102 + 20] = 79;
                data[102 + 21] = 203;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 223;
                data[102 + 26] = 86;
                data[102 + 27] = 64;
                data[102 + 28] = 87;
                data[102 + 29] = 1;
                data[102 + 30] = 88;
                data[102 + 31] = 13;
                data[102 + 32] = 89;
                data[102 + 33] = 180;
                data[102 + 34] = 90;
                data[102 + 35] = 5;
                data[102 + 36] = 91;
                data[102 + 37] = 68;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 2;
                data[102 + 42] = 207;
                data[102 + 43] = 42;
                data[102 + 44] = 208;
                data[102 + 45] = 2;
                data[102 + 46] = 209;
                data[102 + 47] = 41;
                data[102 + 48] = 210;

                data[102 + 50] = 211;
                data[102 + 51] = 52;
                data[102 + 52] = 212;

                data[102 + 54] = 213;
                data[102 + 55] = 220;
                data[102 + 56] = 214;

                data[102 + 58] = 215;
                data[102 + 59] = 2;
                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 4;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 6) {
                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[13] = 2;
                data[14] = 13;
                data[15] = 69;
                data[16] = 14;
                data[18] = 15;
                data[19] = 1;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 2;
                data[26] = 19;
                data[27] = 244;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;
                data[31] = 2;
                data[32] = 180;
                data[33] = 69;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 1;
                data[42] = 185;
                data[43] = 2;
                data[44] = 186;
                data[45] = 245;
                data[46] = 187;
                data[47] = 4;
                data[48] = 188;
                data[49] = 4;
                data[50] = 189;
                data[51] = 5;
                data[52] = 190;
                data[53] = (0xc5);
                data[54] = 191;
                data[55] = 0;
                data[56] = 192;
                data[57] = (0xfc);
                data[58] = 193;
                data[59] = 1;
                data[60] = 194;
                data[61] = (0xf9);
                data[62] = 195;
                data[63] = 4;
                data[64] = 196;
                data[65] = (0xe4);
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 122;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;
                data[73] = 2;
                data[74] = 200;
                data[75] = 69;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 1;
                data[84] = 205;
                data[85] = 2;
                data[86] = 206;
                data[87] = 244;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 3;
                data[92] = 19;
                data[93] = 13;
                data[94] = 20;
                data[95] = 3;
                data[96] = 21;
                data[97] = 13;
                data[98] = 22;
                data[99] = 3;
                data[100] = 23;
                data[101] = 13;

                data[102] = 27;

                data[104] = 28;
                data[105] = 97;
                data[106] = 29;
                data[107] = 160;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 97;
                data[102 + 10] = 32;
                data[102 + 11] = 160;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 5;
                data[102 + 16] = 77;
                data[102 + 17] = 52;
                data[102 + 18] = 78;
                data[102 + 19] = 4;
                data[102 + 20] = 79;
                data[102 + 21] = 86;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 195;
                data[102 + 26] = 86;
                data[102 + 27] = 64;
                data[102 + 28] = 87;
                data[102 + 29] = 0;
                data[102 + 30] = 88;
                data[102 + 31] = 236;
                data[102 + 32] = 89;
                data[102 + 33] = 42;
                data[102 + 34] = 90;
                data[102 + 35] = 4;
                data[102 + 36] = 91;
                data[102 + 37] = 156;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 3;
                data[102 + 42] = 207;
                data[102 + 43] = 177;
                data[102 + 44] = 208;
                data[102 + 45] = 3;
                data[102 + 46] = 209;
                data[102 + 47] = 176;
                data[102 + 48] = 210;
                data[102 + 49] = 2;
                data[102 + 50] = 211;
                data[102 + 51] = 159;
                data[102 + 52] = 212;
                data[102 + 53] = 1;
                data[102 + 54] = 213;
                data[102 + 55] = 72;
                data[102 + 56] = 214;

                data[102 + 58] = 215;
                data[102 + 59] = 4;
                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 6;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 8) {
                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[13] = 3;
                data[14] = 13;
                data[15] = 5;
                data[16] = 14;
                data[18] = 15;
                data[19] = 1;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 2;
                data[26] = 19;
                data[27] = 136;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;
                data[31] = 3;
                data[32] = 180;
                data[33] = 5;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 1;
                data[42] = 185;
                data[43] = 2;
                data[44] = 186;
                data[45] = 137;
                data[46] = 187;
                data[47] = 4;
                data[48] = 188;
                data[49] = 132;
                data[50] = 189;
                data[51] = 6;
                data[52] = 190;
                data[53] = 5;
                data[54] = 191;
                data[55] = 0;
                data[56] = 192;
                data[57] = (0xd8);
                data[58] = 193;
                data[59] = 1;
                data[60] = 194;
                data[61] = (0xb1);
                data[62] = 195;
                data[63] = 5;
                data[64] = 196;
                data[65] = 0x44;
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 68;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;
                data[73] = 3;
                data[74] = 200;
                data[75] = 5;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 1;
                data[84] = 205;
                data[85] = 2;
                data[86] = 206;
                data[87] = 136;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 2;
                data[92] = 19;
                data[93] = 157;
                data[94] = 20;
                data[95] = 2;
                data[96] = 21;
                data[97] = 157;
                data[98] = 22;
                data[99] = 2;
                data[100] = 23;
                data[101] = 157;

                data[102] = 27;

                data[104] = 28;
                data[105] = 83;
                data[106] = 29;
                data[107] = 160;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 83;
                data[102 + 10] = 32;
                data[102 + 11] = 160;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 6;
                data[102 + 16] = 77;
                data[102 + 17] = 17;
                data[102 + 18] = 78;
                data[102 + 19] = 5;
                data[102 + 20] = 79;
                data[102 + 21] = 14;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 167;
                data[102 + 26] = 86;
                data[102 + 27] = 64;
                data[102 + 28] = 87;
                data[102 + 29] = 0;
                data[102 + 30] = 88;
                data[102 + 31] = 202;
                data[102 + 32] = 89;
                data[102 + 33] = 137;
                data[102 + 34] = 90;
                data[102 + 35] = 3;
                data[102 + 36] = 91;
                data[102 + 37] = 244;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 5;
                data[102 + 42] = 207;
                data[102 + 43] = 187;
                data[102 + 44] = 208;
                data[102 + 45] = 5;
                data[102 + 46] = 209;
                data[102 + 47] = 186;
                data[102 + 48] = 210;
                data[102 + 49] = 1;
                data[102 + 50] = 211;
                data[102 + 51] = 193;
                data[102 + 52] = 212;
                data[102 + 53] = 1;
                data[102 + 54] = 213;
                data[102 + 55] = 180;
                data[102 + 56] = 214;

                data[102 + 58] = 215;
                data[102 + 59] = 4;
                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 10;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 0 || zoom == 1) {

                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[14] = 13;
                data[15] = 5;
                data[16] = 14;
                data[18] = 15;
                data[19] = 5;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 4;
                data[26] = 19;
                data[27] = 60;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;

                data[32] = 180;
                data[33] = 5;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 5;
                data[42] = 185;
                data[43] = 4;
                data[44] = 186;
                data[45] = 61;
                data[46] = 187;
                data[47] = 2;
                data[48] = 188;
                data[49] = 132;
                data[50] = 189;
                data[51] = 5;

                data[52] = 190;
                data[53] = 5;

                data[54] = 191;
                data[55] = 1;
                data[56] = 192;
                data[57] = 0x6c;
                data[58] = 193;
                data[59] = 2;
                data[60] = 194;
                data[61] = 0xd5;
                data[62] = 195;
                data[63] = 3;
                data[64] = 196;
                data[65] = 0xc4;
                data[66] = 197;
                data[67] = 2;
                data[68] = 198;
                data[69] = 32;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;

                data[74] = 200;
                data[75] = 5;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 5;
                data[84] = 205;
                data[85] = 4;
                data[86] = 206;
                data[87] = 60;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 4;
                data[92] = 19;
                data[93] = 95;
                data[94] = 20;
                data[95] = 4;
                data[96] = 21;
                data[97] = 95;
                data[98] = 22;
                data[99] = 4;
                data[100] = 23;
                data[101] = 95;

                data[102] = 27;
                data[104] = 28;
                data[105] = 139;
                data[106] = 29;
                data[107] = 224;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 139;
                data[102 + 10] = 32;
                data[102 + 11] = 224;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 3;
                data[102 + 16] = 77;
                data[102 + 17] = 163;
                data[102 + 18] = 78;
                data[102 + 19] = 3;
                data[102 + 20] = 79;
                data[102 + 21] = 8;
                data[102 + 22] = 84;
                data[102 + 23] = 1;
                data[102 + 24] = 85;
                data[102 + 25] = 23;
                data[102 + 26] = 86;
                data[102 + 27] = 192;
                data[102 + 28] = 87;
                data[102 + 29] = 1;
                data[102 + 30] = 88;
                data[102 + 31] = 81;
                data[102 + 32] = 89;
                data[102 + 33] = 167;
                data[102 + 34] = 90;
                data[102 + 35] = 6;
                data[102 + 36] = 91;
                data[102 + 37] = 152;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;
                data[102 + 41] = 0;
                data[102 + 42] = 207;
                data[102 + 43] = 0;
                data[102 + 44] = 208;
                data[102 + 45] = 0;
                data[102 + 46] = 209;
                data[102 + 47] = 0;
                data[102 + 48] = 210;
                data[102 + 49] = 0;
                data[102 + 50] = 211;
                data[102 + 51] = 0;
                data[102 + 52] = 212;
                data[102 + 53] = 0;
                data[102 + 54] = 213;
                data[102 + 55] = 0;
                data[102 + 56] = 214;
                data[102 + 57] = 0;
                data[102 + 58] = 215;
                data[102 + 59] = 0;
                data[102 + 60] = 216;
                data[102 + 61] = 0;
                data[102 + 62] = 217;
                data[102 + 63] = 0;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;
                data[102 + 87] = 4;
                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else if (zoom == 2) {

                int[] data = new int[103 * 2];
                data[0] = 3;
                data[1] = 1;
                data[2] = 22;
                data[3] = 4;
                data[4] = 25;
                data[5] = 199;
                data[6] = 3;
                data[7] = 2;
                data[8] = 10;
                data[9] = 159;
                data[10] = 3;
                data[12] = 12;
                data[14] = 13;
                data[15] = 197;
                data[16] = 14;
                data[18] = 15;
                data[19] = 3;
                data[20] = 16;
                data[21] = 7;
                data[22] = 17;
                data[23] = 132;
                data[24] = 18;
                data[25] = 3;
                data[26] = 19;
                data[27] = 206;
                data[28] = 3;
                data[29] = 2;
                data[30] = 179;

                data[32] = 180;
                data[33] = 197;
                data[34] = 181;
                data[35] = 7;
                data[36] = 182;
                data[37] = 132;
                data[38] = 183;

                data[40] = 184;
                data[41] = 3;
                data[42] = 185;
                data[43] = 3;
                data[44] = 186;
                data[45] = 207;
                data[46] = 187;
                data[47] = 3;
                data[48] = 188;
                data[49] = 4;
                data[50] = 189;
                data[51] = 5;
                data[52] = 190;
                data[53] = 69;
                data[54] = 191;
                data[55] = 1;
                data[56] = 192;
                data[57] = 70;
                data[58] = 193;
                data[59] = 2;
                data[60] = 194;
                data[61] = 139;
                data[62] = 195;
                data[63] = 4;
                data[64] = 196;
                data[65] = 36;
                data[66] = 197;
                data[67] = 1;
                data[68] = 198;
                data[69] = 232;
                data[70] = 3;
                data[71] = 2;
                data[72] = 199;

                data[74] = 200;
                data[75] = 197;
                data[76] = 201;
                data[77] = 7;
                data[78] = 202;
                data[79] = 132;
                data[80] = 203;

                data[82] = 204;
                data[83] = 3;
                data[84] = 205;
                data[85] = 3;
                data[86] = 206;
                data[87] = 206;
                data[88] = 3;
                data[89] = 4;
                data[90] = 18;
                data[91] = 3;
                data[92] = 19;
                data[93] = 239;
                data[94] = 20;
                data[95] = 3;
                data[96] = 21;
                data[97] = 239;
                data[98] = 22;
                data[99] = 3;
                data[100] = 23;
                data[101] = 239;

                data[102] = 27;
                data[104] = 28;
                data[105] = 125;
                data[106] = 29;
                data[107] = 224;
                data[108] = 30;
                data[102 + 8] = 31;
                data[102 + 9] = 125;
                data[102 + 10] = 32;
                data[102 + 11] = 224;
                data[102 + 12] = 3;

                data[102 + 14] = 76;
                data[102 + 15] = 4;
                data[102 + 16] = 77;
                data[102 + 17] = 11;
                data[102 + 18] = 78;
                data[102 + 19] = 3;
                data[102 + 20] = 79;
                data[102 + 21] = 94;
                data[102 + 22] = 84;

                data[102 + 24] = 85;
                data[102 + 25] = 251;
                data[102 + 26] = 86;
                data[102 + 27] = 192;
                data[102 + 28] = 87;
                data[102 + 29] = 1;
                data[102 + 30] = 88;
                data[102 + 31] = 47;
                data[102 + 32] = 89;
                data[102 + 33] = 237;
                data[102 + 34] = 90;
                data[102 + 35] = 5;
                data[102 + 36] = 91;
                data[102 + 37] = 239;
                data[102 + 38] = 3;
                data[102 + 39] = 1;
                data[102 + 40] = 206;

                data[102 + 42] = 207;
                data[102 + 43] = 244;
                data[102 + 44] = 208;

                data[102 + 46] = 209;
                data[102 + 47] = 243;
                data[102 + 48] = 210;

                data[102 + 50] = 211;
                data[102 + 51] = 240;
                data[102 + 52] = 212;

                data[102 + 54] = 213;
                data[102 + 55] = 110;
                data[102 + 56] = 214;

                data[102 + 58] = 215;

                data[102 + 60] = 216;

                data[102 + 62] = 217;
                data[102 + 63] = 2;

                data[102 + 64] = 3;

                data[102 + 66] = 20;

                data[102 + 68] = 21;
                data[102 + 69] = 26;
                data[102 + 70] = 22;
                data[102 + 71] = 4;
                data[102 + 72] = 23;
                data[102 + 73] = 82;

                data[102 + 74] = 3;
                data[102 + 75] = 7;
                data[102 + 76] = 21;
                data[102 + 77] = 7;
                data[102 + 78] = 22;
                data[102 + 79] = 128;
                data[102 + 80] = 23;
                data[102 + 81] = 4;

                data[102 + 82] = 24;
                data[102 + 83] = 56;
                data[102 + 84] = 25;

                data[102 + 86] = 26;

                data[102 + 88] = 27;

                data[102 + 90] = 28;

                data[102 + 92] = 29;
                data[102 + 93] = 4;
                data[102 + 94] = 30;
                data[102 + 95] = 101;
                data[102 + 96] = 31;

                data[102 + 98] = 32;

                data[102 + 100] = 33;
                data[102 + 101] = 26;

                data[102 + 102] = 0xff;
                data[102 + 103] = 0xff;
                int[] d = new int[2];


                for (int i = 0; data[i] != 0xff || data[i + 1] != 0xff; i += 2) {
                    d[0] = data[i] & 255;
                    d[1] = data[i + 1] & 255;
                    writeRegisterArray(238, 2, d);
                }
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    public void stop_ts_stream() {
        synchronized (tsLock) {
            if (debug) {
                Log.d("eMPIA Lib", "stop_ts_stream...");
            }
            audioReady = false;
            tsPmtSent = false;
            frontendReady = false;
            syncReady = false;
            dataReady = false;
            streamStarted = false;
            tsAvailable = 0;
            if (tsWaiting) {
                tsLock.notify();
            }
        }
        synchronized (streamLock) {
            streamOffset = 0;
            lastTimestamp = -1;
            lastTimestamp = -1;
            streamPosition = 0;
        }
    }

    // An I2C write to the slave at address: the transfer writeRegisterArray makes.
    final int i2cWrite(int address, int length, int[] data) {
        return writeRegisterArray(address, length, data);
    }

    // Clears the bits of a control register; capture_stop sets bit 0 of register 0x80 again.
    final int writeControlRegister(int address, int bits) {
        return clearRegisterBits(address, bits);
    }

    // Powers the frontend for the input at address, as set_inputsource does.
    final void selectInput(int address) {
        runPowerSequence(address);
    }

    // The sensor's own table, over I2C.
    final void initSensor() {
        sendInitSequence();
    }

    // The chip program that starts capture from the sensor.
    final void startSensor() {
        sendSequenceA();
    }

    final void initDecoder() {
        sendSequenceB();
    }

    // The tuner at I2C address 138.
    final void initTuner() {
        loadTable();
    }

    final void initDemodulator() {
        sendSequenceC();
    }

    final void initCapture() {
        loadSensorInitTable();
    }

    // The sensor at I2C address 238, which the zoom tables also program.
    final void finishReset() {
        initTable();
    }

    // Errors and runtime exceptions go on as they are; other throwables are wrapped.
    static RuntimeException rethrow(Throwable thrown) {
        if (thrown instanceof Error) {
            throw (Error) thrown;
        }
        if (thrown instanceof RuntimeException) {
            return (RuntimeException) thrown;
        }
        return new RuntimeException(thrown);
    }

    // The n-th bulk IN endpoint of the device, with its interface claimed, or null.
    private UsbEndpoint findInEndpoint(int n) {
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_IN && n-- == 0) {
                    usbConnection.claimInterface(usbInterface, true);
                    return endpoint;
                }
            }
        }
        return null;
    }

    // Appends one 188-byte packet to tsBuffer; the same rules as queueTsPackets.
    private void appendTsPacket(byte[] packet, int offset) {
        synchronized (tsLock) {
            if (tsAvailable < TS_BUFFER_SIZE) {
                System.arraycopy(packet, offset, tsBuffer, tsAvailable, TS_PACKET_LEN);
                tsAvailable += TS_PACKET_LEN;
            }
            if (tsAvailable >= tsChunkSize && tsWaiting) {
                tsLock.notify();
            }
        }
    }

    // A video ring slot: one H.264 access unit and its time in microseconds.
    class FrameBuffer {
        byte[] data = new byte[VIDEO_DATA_SIZE];
        boolean keyFrame;
        int size;
        long timestamp;
    }

    // The video ring slot under the name init gives it.
    class Command extends FrameBuffer {
    }

    // An audio ring slot: one AAC frame with its ADTS header, and its time in microseconds.
    class AudioBuffer {
        byte[] data = new byte[AUDIO_DATA_SIZE];
        int size;
        long timestamp;
    }

    /**
     * A capture worker. It runs work() until work() returns false, capture stops or the thread is
     * interrupted. Once capture has stopped it wakes the video and audio readers.
     */
    abstract class StopNotifier extends Thread {
        abstract boolean work() throws InterruptedException;

        @Override
        public void run() {
            try {
                boolean more = true;
                while (more && capturing && !isInterrupted()) {
                    more = work();
                }
            } catch (InterruptedException e) {
                // capture_stop interrupts the workers
            }
            if (!capturing) {
                synchronized (captureLock) {
                    captureLock.notifyAll();
                }
                synchronized (audioLock) {
                    audioLock.notifyAll();
                }
            }
        }
    }

    // Calls the frontend's timer every 100 ms while capture runs.
    class CaptureThread extends StopNotifier {
        @Override
        boolean work() throws InterruptedException {
            synchronized (frontendLock) {
                OEMSDK_timer();
            }
            Thread.sleep(100);
            return true;
        }
    }

    /**
     * Reads the chip's transport stream from the first bulk IN endpoint, tsPacketSize bytes at a
     * time. The payload of the video PID (0x11) is put together into access units in
     * frameDataBuffer, and each one goes into the video ring when the next one starts. While a TS
     * stream is read, the video packets also go into tsBuffer.
     */
    class VideoReader extends StopNotifier {
        private UsbRequest request;
        private int frameSize;
        private long frameTime;

        @Override
        public void run() {
            UsbEndpoint endpoint = findInEndpoint(0);
            if (endpoint == null) {
                return;
            }
            request = new UsbRequest();
            if (request.initialize(usbConnection, endpoint)) {
                super.run();
            }
            request.close();
        }

        @Override
        boolean work() {
            ByteBuffer data = ByteBuffer.wrap(videoDataBuffer, 0, tsPacketSize);
            if (!request.queue(data) || usbConnection.requestWait() != request) {
                return false;
            }
            if (!capturing || videoReader != this) {
                return false;
            }
            for (int offset = 0; offset + TS_PACKET_LEN <= data.position(); offset += TS_PACKET_LEN) {
                int pid = (videoDataBuffer[offset + 1] & 0x1F) << 8 | videoDataBuffer[offset + 2] & 0xFF;
                if (videoDataBuffer[offset] == 0x47 && pid == 0x11) {
                    takePacket(offset);
                }
            }
            return true;
        }

        private void takePacket(int offset) {
            byte[] packet = videoDataBuffer;
            int end = offset + TS_PACKET_LEN;
            int start = offset + 4;
            if ((packet[offset + 3] & 0x20) != 0) {
                start += 1 + (packet[offset + 4] & 0xFF);
            }
            if ((packet[offset + 3] & 0x10) == 0 || start >= end) {
                return;
            }
            if ((packet[offset + 1] & 0x40) != 0) {
                // a PES packet starts: the access unit before it is complete
                storeFrame();
                if ((packet[start + 7] & 0x80) != 0) {
                    frameTime = readPts(packet, start + 9) * 100 / 9;
                }
                start += 9 + (packet[start + 8] & 0xFF);
            }
            if (start < end && frameSize + end - start <= FRAME_DATA_SIZE) {
                System.arraycopy(packet, start, frameDataBuffer, frameSize, end - start);
                frameSize += end - start;
            }
            if (streamStarted) {
                appendTsPacket(packet, offset);
            }
        }

        private long readPts(byte[] b, int i) {
            return (b[i] & 0x0EL) << 29 | (b[i + 1] & 0xFFL) << 22 | (b[i + 2] & 0xFEL) << 14
                    | (b[i + 3] & 0xFFL) << 7 | (b[i + 4] & 0xFEL) >> 1;
        }

        // Puts the access unit into the video ring; it is dropped when the ring is full.
        private void storeFrame() {
            if (frameSize == 0) {
                return;
            }
            synchronized (captureLock) {
                int next = (tsCounterB + 1) % bufferCount;
                if (capturing && next != tsCounterA) {
                    FrameBuffer slot = entries[tsCounterB];
                    if (slot.data.length < frameSize) {
                        slot.data = new byte[frameSize];
                    }
                    System.arraycopy(frameDataBuffer, 0, slot.data, 0, frameSize);
                    slot.size = frameSize;
                    slot.timestamp = frameTime;
                    tsCounterB = next;
                    slot.keyFrame = false;
                    for (int i = 0; i + 3 < frameSize; i++) {
                        // an IDR slice NAL unit
                        if (frameDataBuffer[i] == 0 && frameDataBuffer[i + 1] == 0 && frameDataBuffer[i + 2] == 1
                                && (frameDataBuffer[i + 3] & 0x1F) == 5) {
                            slot.keyFrame = true;
                            setKeyFrameFlag(GALNORIA.this);
                            break;
                        }
                    }
                    if (videoWaiting) {
                        captureLock.notify();
                    }
                }
            }
            frameSize = 0;
        }
    }

    /**
     * Reads the chip's PCM (16-bit stereo) from the second bulk IN endpoint, encodes it to AAC
     * and puts each frame, with its ADTS header, into the audio ring. While a TS stream is read,
     * each frame also goes into it as a PES packet. Modes with no audio slots and devices with no
     * second endpoint have no audio.
     */
    class AudioReader extends StopNotifier {
        private UsbEndpoint endpoint;
        private int sampleRate;
        private final byte[] pcm = new byte[AUDIO_DATA_SIZE];
        private final byte[] pes = new byte[AUDIO_DATA_SIZE + 14];
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        @Override
        public void run() {
            endpoint = findInEndpoint(1);
            if (endpoint == null || audioBuffers[0] == null) {
                return;
            }
            sampleRate = get_audio_samplerate();
            configureAudioEncoder(sampleRate);
            audioEncoder.start();
            markAudioReady();
            super.run();
            audioEncoder.stop();
            audioEncoder.release();
            clearAudioEncoder(GALNORIA.this);
        }

        @Override
        boolean work() {
            if (flushRequested) {
                flushRequested = false;
                audioEncoder.flush();
            }
            int index = audioEncoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = audioEncoder.getInputBuffer(index);
                int length = usbConnection.bulkTransfer(endpoint, pcm, Math.min(pcm.length, input.remaining()), 100);
                length = Math.max(length, 0);
                input.put(pcm, 0, length);
                audioEncoder.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, 0);
            }
            for (index = audioEncoder.dequeueOutputBuffer(info, 0); index >= 0; index = audioEncoder.dequeueOutputBuffer(info, 0)) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size + 7 <= AUDIO_DATA_SIZE) {
                    storeFrame(audioEncoder.getOutputBuffer(index), info.size, info.presentationTimeUs);
                }
                audioEncoder.releaseOutputBuffer(index, false);
            }
            return true;
        }

        // Puts the frame into the audio ring; it is dropped when the ring is full.
        private void storeFrame(ByteBuffer frame, int size, long time) {
            synchronized (audioLock) {
                int next = (audioWriteIndex + 1) % BUFFER_COUNT;
                if (!capturing || next == audioReadIndex) {
                    return;
                }
                AudioBuffer slot = audioBuffers[audioWriteIndex];
                writeAdtsHeader(sampleRate, slot.data, size);
                frame.get(slot.data, 7, size);
                slot.size = size + 7;
                slot.timestamp = time;
                audioWriteIndex = next;
                if (audioWaiting) {
                    audioLock.notify();
                }
                if (streamStarted) {
                    queueTsPackets(pes, buildAudioPesPacket(pes, slot.data, slot.size, time * 9 / 100));
                }
            }
        }
    }

    /**
     * While a TS stream is read, writes a PAT (PID 0) and a PMT (PID 0x10) into tsBuffer every
     * 100 ms, so the stream names its video and audio PIDs.
     */
    class StreamWriter extends StopNotifier {
        private final byte[] packet = new byte[TS_PACKET_LEN];

        @Override
        boolean work() throws InterruptedException {
            if (streamStarted) {
                tsSlotIndex = (tsSlotIndex + 1) % 16;
                packet[0] = 0x47;
                packet[1] = 0x40;
                packet[2] = 0;
                packet[3] = (byte) (0x10 | tsSlotIndex);
                packet[4] = 0;
                fillShortConfigPacket(GALNORIA.this, packet, 0);
                appendTsPacket(packet, 0);
                packet[2] = 0x10;
                fillLongConfigPacket(GALNORIA.this, packet, 0);
                appendTsPacket(packet, 0);
                markTsPmtSent();
            }
            Thread.sleep(100);
            return true;
        }
    }

}
