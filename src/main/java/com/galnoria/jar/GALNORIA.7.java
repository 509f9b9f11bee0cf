package com.galnoria.jar;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;

public class GALNORIA {
    int mode = 0;
    int frontendAddress = GALNORIA.DEFAULT_FRONTEND_ADDRESS;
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

    private static int REG_VIDEO_CTRL = 18;
    private static int REG_ENCODE_CTRL = 31016;
    private static int REG_RATE_MAX_1 = 31077;
    static boolean debug;

    private static int DEFAULT_SIZE = 64;
    private static int i2cRequestFlagMask = 4;
    private static int i2cControlIndex = 2;
    static int bufferCount = 20;
    static int BUFFER_COUNT = 10;
    /**
     * 10800 packets of 188 bytes.
     */
    static int tsBufferSize = 2030400;
    /**
     * 290 packets of 188 bytes, the amount that wakes a waiting reader.
     */
    static int tsChunkSize = 54520;
    static int tsPacketSize = 188;
    static int frameWidth = 1920;
    static int MAX_FRAMES = 450;

    private static Object commandLock = new Object();
    static Object controlLock = new Object();
    static Object frontendLock = new Object();
    static Object tsLock = new Object();
    static Object captureLock = new Object();
    MediaCodec audioEncoder;
    private int tsCounterA = 0;
    int tsCounterB = 0;
    private int audioReadIndex = 0;
    int audioWriteIndex = 0;
    boolean capturing = true;
    boolean tsWaiting = false;
    boolean streamStarted = false;
    boolean audioReady = false;
    boolean tsPmtSent = false;
    boolean frontendReady = false;
    boolean syncReady = false;
    boolean dataReady = false;
    private VideoReader videoReader = null;
    private AudioReader audioReader = null;
    private StreamWriter streamWriter = null;
    CaptureThread captureThread = null;
    int tsSlotIndex = 0;
    int tsAvailable = 0;
    private int continuityCounter = 0;
    byte[] frameDataBuffer = new byte[GALNORIA.frameDataSize];
    byte[] videoDataBuffer = new byte[GALNORIA.videoDataSize];
    byte[] tsBuffer = new byte[GALNORIA.tsBufferSize];
    private byte[] tsPacketBuffer = new byte[GALNORIA.tsPacketSize];
    private int brightness = 0;
    private int contrast = 0;
    private int saturation = 0;
    Command[] entries = new Command[GALNORIA.bufferCount];
    FrameBuffer[] audioBuffers = new FrameBuffer[GALNORIA.BUFFER_COUNT];
    byte[] writeBuffer;
    private byte[] readBuffer;
    private byte[] ac97ReadBuffer;
    private int[] i2cWriteBuffer;
    private int i2cControlFlags;
    byte[] sensorDataBuffer;
    int lastI2cValue;
    private UsbManager usbManager;
    UsbDevice usbDevice;
    UsbDeviceConnection usbConnection;

    private void stopCapturing() {
        capturing = false;
    }

    /**
     * Stereo AAC at 131072 bit/s, profile 2 (AAC LC). Flag 1 configures the codec as an encoder.
     * Failures are rethrown, so the method never returns false.
     */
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

    /**
     * Vendor IN request 0 at index 0x40 for 2 bytes with a 100 ms timeout. Returns 0 when there is
     * no connection, which looks the same as an empty transfer.
     */
    private int readVendorStatus() {
        synchronized (controlLock) {
            if(usbConnection == null) {
                return 0;
            }

            return usbConnection.controlTransfer(0xC0, (int) 0, 0, (int) 0x40, readBuffer, 2, 100);
        }
    }

    /**
     * Polls register 0x43 up to 100 times with no delay until bit 0 clears. Returns false only
     * when all 100 reads saw the bit set.
     */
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
        // Pairs are written in table order and the scan stops only at the 65535, 65535 sentinel,
        // so that pair must stay last. Some registers appear several times with different values,
        // so entries must not be reordered or merged.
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

    /**
     * Only the low byte of the result is kept, so a negative status cannot be told apart from
     * data.
     */
    public int OEMSDK_I2cRead(int address, int register) {
        return writeRegisterByte(address, 1, register) & 0xFF;
    }

    /**
     * Register and value are masked to one byte each and staged in the shared i2cWriteBuffer.
     */
    public int OEMSDK_I2cWrite(int address, int register, int value) {
        i2cWriteBuffer[0] = register & 0xFF;
        i2cWriteBuffer[1] = value & 0xFF;
        return writeRegisterArray(address, 2, i2cWriteBuffer);
    }

    public int OEMSDK_ReadAC97(int register) {
        waitAc97Ready();
        // Setting bit 7 of the index written to 0x42 requests a read. A negative transfer result
        // is passed straight through.
        int result = writeRegister(0x42, register | 0x80);
        if(result < 0) {
            return result;
        } else {
            readVendorStatus();
            // The two bytes combine little-endian. For example, 0x34, 0x12 gives 0x1234.
            return (ac97ReadBuffer[0] & 0xFF) | ((ac97ReadBuffer[1] & 0xFF) << 8);
        }
    }

    public int OEMSDK_WriteAC97(int register, int value) {
        waitAc97Ready();
        // The data word is staged before the register index goes to 0x42 with bit 7 clear, which
        // selects a write.
        int result = writeRegisterWord(value);
        if(result < 0) {
            return result;
        } else {
            return writeRegister(0x42, register);
        }
    }

    // Wraps the data into 188-byte TS packets and appends them to tsBuffer
    final void queueTsPackets(byte[] data, int length) {
        // Each pass emits one 188-byte packet with a 4-byte header and up to 184 payload bytes.
        // The first packet of a call marks the unit start (0x40 in byte 1), and every packet uses
        // PID 0x022 (byte 2 = 34). For example, 400 bytes become 184 + 184 + 32, which is three
        // packets and 564 bytes appended.
        int packetIndex = 0;
        int remaining = length;
        while(remaining > 0) {
            Arrays.fill(tsPacketBuffer, (byte) 0);
            // The 4-bit continuity counter advances before the header is built, so it is never
            // reset between calls or by capture_stop. A packet dropped on overflow still uses up
            // its counter value.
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
            // A short tail is padded with an adaptation field (flag 0x20) so the packet stays 188
            // bytes. Byte 4 is the field length and byte 5 its flags. With 100 bytes left, the
            // length is 183 - 100 = 83 and the payload starts at 83 + 5 = 88, which ends exactly
            // at 188. With 183 left, the length is 0 and the copy overwrites byte 5.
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
                // tsBufferSize is a multiple of 188 and tsAvailable only grows in 188-byte steps,
                // so equality is the full condition. When the buffer is full, the packet is
                // discarded rather than partly written.
                if(tsAvailable == tsBufferSize){
                    if(debug) {
                        Log.d("eMPIA Lib", "new_ts_buf Overflow!!! , Drop AAC Frame " + 188 + " bytes");
                    }
                } else {
                    System.arraycopy(tsPacketBuffer, 0, tsBuffer, tsAvailable, 188);
                    tsAvailable += 188;
                }
                // The reader is woken only once a whole chunk (290 packets) is buffered and it has
                // declared itself waiting. Smaller amounts wait for later calls.
                if(tsAvailable >= tsChunkSize && tsWaiting){
                    tsLock.notify();
                }
            }
            packetIndex++;
        }
    }

    /**
     * Starts the three workers only when none exists, so a second call while running returns false
     * and changes nothing.
     */
    public boolean capture_start() {
        if((videoReader == null) && (audioReader == null) && (streamWriter == null)) {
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
        // The teardown order is fixed. Encoder bit 3 is cleared first, then video bit 6, encoder
        // bit 2, set encoder bit 1, and finally video bit 4. Each step gets 50 ms to settle, and
        // the value is read back only for the debug log.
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
            // The flag is cleared and captureLock is notified before the threads are interrupted.
            // The 500 ms pause gives them a chance to see the flag and leave their loops on their
            // own.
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
            // Counters and readiness flags are reset only after the worker threads have been
            // interrupted and given time to stop. The flags change under tsLock so they stay
            // consistent with tsAvailable for any writer still inside queueTsPackets.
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
            // All capture buffers and command entries are released here, and the method returns
            // false if any of the three workers was never started.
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
        // HDCP and lock status are queried only in modes 184, 128, 185 and 193. Other modes report
        // false and 0.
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

    /**
     * Outside modes 128 and 185, this returns a fixed 48000 Hz without querying the frontend.
     */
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

    /**
     * Returns -1 when the mode cannot report a frame rate.
     */
    public int get_video_framerate() {
        if((mode == MODE_INPUT_B) || (mode == MODE_CAPTURE_START)) {
            return OEMSDK_get_videoframerate(mode, frontendAddress);
        }
        return -1;
    }

    /**
     * Returns -1 for an empty request or response, or when there is no connection. Otherwise it
     * returns the byte count of the read transfer. The write (0x40, vendor OUT) and read (0xC0,
     * vendor IN) run back-to-back under controlLock so no other control transfer can slip between
     * them. Locks are taken as commandLock then controlLock, and that order must hold everywhere.
     */
    public int i2c_Read(int slaveAddress, byte[] request, byte[] response) {
        synchronized (commandLock) {
            if((request.length <= 0) || (response.length <= 0)) {
                return -1;
            } else {
                if(slaveAddress == 0xA0) {
                    // For slave 0xA0, bit 2 of register 6 is cleared and 64 is ORed in. Other
                    // slaves overwrite the register with 64 | 4 instead of modifying it.
                    writeRegister(0x6, (readRegister(0x6) & 0xFF) & 0xFFFFFFFB | DEFAULT_SIZE);
                    // The 16-bit offset is read little-endian from request[0..1], raised by 100
                    // and sent big-endian. For example, {0x10, 0x02} gives 0x0210 + 100 = 0x0274,
                    // which is sent as {0x02, 0x74}. The request must hold at least two bytes.
                    // Bytes after the first two go out as zeros.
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
                // The flag bits accumulate in the field across calls and are never cleared here.
                i2cControlFlags = i2cControlFlags | DEFAULT_SIZE | i2cRequestFlagMask;
                writeRegister(0x6, i2cControlFlags);
                synchronized (controlLock) {
                    // A missing connection and an empty payload both return 0, the same as a
                    // zero-byte transfer.
                    if (usbConnection == null) {
                        return 0;
                    }
                    return usbConnection.controlTransfer(0x40, i2cControlIndex, 0, slaveAddress, data, data.length, 100);
                }
            }
        }
    }

    /**
     * Picks the first attached device with vendor 0xEB1A (any product), or vendor 0x1B80 with
     * product 0xE60D. The mode field then holds the chip ID read from slave 0xA0 at offset 0x28,
     * compared against the MODE_* values.
     */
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

            // Only the low byte is kept. An ID matching none of the branches still completes
            // setup, but the method returns -1, the same value used when no device is found.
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

            // The picture settings stored at offsets 0x35, 0x34 and 0x32 are read first and then
            // written back through the setters, so the hardware starts from the stored values.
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
}
