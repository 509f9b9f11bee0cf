package com.galnoria.jar;
import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaCodec;

import java.util.Arrays;

public class GALNORIA {
    static int MODE_INPUT_B = 128;
    private static int MODE_NONE;
    private static int MODE_THREE = 3;
    static int MODE_FOUR = 4;
    private static int RATE_LIMIT = 31077;

    private static int i2cRequestFlagMask = 4;
    private static int i2cEnableFlag = 64;
    private static int i2cControlIndex = 2;
    private static Object commandLock = new Object();
    static Object controlLock = new Object();
    MediaCodec audioEncoder;
    int mode = 0;
    boolean keyFrameFlag = false;
    Command[] entries = new Command[GALNORIA.bufferCount];
    FrameBuffer[] audioBuffers = new FrameBuffer[GALNORIA.BUFFER_COUNT];
    byte[] shortConfigData;
    byte[] longConfigData;
    private byte[] readBuffer;
    private byte[] writeBuffer;
    private byte[] wordBuffer;
    private byte[] registerArrayBuffer;
    private int i2cControlFlags;
    byte[] outputBuffer;
    byte[] sensorDataBuffer;
    byte[] replyBuffer;
    UsbDeviceConnection usbConnection;

    static void clearAudioEncoder(GALNORIA lib) {
        lib.audioEncoder = null;
    }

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
                // Locks are always taken as commandLock, then controlLock. Code holding
                // controlLock must never wait for commandLock.
                if (address == 160) {
                    // the device at address 160 takes a two-byte offset
                    int controlFlags = readRegister(6);
                    // Keeps the low byte of register 6, clears the request bit (4) and sets the
                    // enable bit (64).
                    controlFlags &= 0x000000FF;
                    controlFlags &= 0xFFFFFFFB;
                    controlFlags |= i2cEnableFlag;
                    writeRegister(6, controlFlags);

                    // The offset is shifted by 100 and sent big-endian, so 300 becomes 400 and
                    // goes out as 0x01, 0x90.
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

                        // Each write is followed by a one-byte read, and that byte is returned. A
                        // missing connection or a byteCount of 0 or less returns 0.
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
                // length must not exceed registerArrayBuffer, and only the low byte of each src
                // value is sent.
                for (int loopCount = 0; loopCount < length; ++loopCount) {
                    registerArrayBuffer[loopCount] = (byte)src[loopCount];
                }

                // These flags accumulate in the field and are never cleared here, so bits set by
                // earlier calls stay set.
                i2cControlFlags |= i2cEnableFlag;
                i2cControlFlags |= i2cRequestFlagMask;
                writeRegister(6, i2cControlFlags);

                synchronized (controlLock) {
                    if (usbConnection == null) {
                        return 0;
                    }

                    // Returns the byte count from controlTransfer, which is negative when the
                    // transfer fails.
                    return usbConnection.controlTransfer(0x40, i2cControlIndex, 0, address, registerArrayBuffer, length, 100);
                }
            }
        }

        return 0;
    }

    // Writes an MPEG audio PES header with a PTS in front of the payload; returns the total length.
    static int buildAudioPesPacket(byte[] packet, byte[] payload, int payloadLength, long pts) {
        // The whole packet is cleared first, so it must hold at least payloadLength + 14 bytes.
        Arrays.fill(packet, (byte) 0);
        packet[0] = 0;
        packet[1] = 0;
        packet[2] = 1;
        packet[3] = -64;
        // The length field counts the bytes after itself: three header bytes, five PTS bytes and
        // the payload. A 100-byte payload gives 108 (0x00, 0x6C), and the method returns 114.
        // Payloads above 65527 bytes do not fit the 16-bit field.
        int pesLength = payloadLength + 8;
        packet[4] = (byte) ((0xff00 & pesLength) >> 8);
        packet[5] = (byte) (pesLength & 0xff);
        // Bytes 7 and 8 flag a PTS with no DTS and a five-byte optional header.
        packet[6] = -124;
        packet[7] = -128;
        packet[8] = 5;
        // The 33-bit PTS is spread over bytes 9 to 13 in groups of 3, 15 and 15 bits, each group
        // followed by a marker bit set to 1. Byte 9 also carries the PTS-only prefix from 0x21.
        packet[13] = (byte) (int) (((pts & 0x7fL) << 1) + 1L);
        packet[12] = (byte) (int) (pts >> 7);
        packet[11] = (byte) (int) (((0x7fL & pts >> 15) << 1) + 1L);
        packet[10] = (byte) (int) (pts >> 22);
        packet[9] = (byte) (int) (pts >> 29 | 0x21L);
        System.arraycopy(payload, 0, packet, 14, payloadLength);
        return payloadLength + 14;
    }

    final void runPowerSequence(int inputMode) {
        int[] tempArray = new int[2];

        // Nothing happens unless mode is MODE_INPUT_B. MODE_NONE is 0, so input modes 0 and 3 run
        // the long sequence.
        if (mode == MODE_INPUT_B) {
            if (inputMode == MODE_FOUR) {
                // Copies the low byte of register 132 into register 128, keeping only bits 0, 2, 3
                // and 4 (mask 0x1D).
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
                // 0x1D and 0x1F differ only in bit 1. The steps below pulse that bit low for 200
                // ms twice and write two bytes to I2C address 144 between the pulses.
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
        // The frame length includes the 7 header bytes. A 100-byte payload gives 107, so header[4]
        // is 13 (107 >> 3) and header[5] is 96 ((107 & 7) << 5).
        int frameLength = payloadLength + 7 & 0xffff;
        int lowBits = (frameLength & 7) << 5;
        int middleBits = frameLength >> 3;
        int highBits = (frameLength & 0x1800) >> 11;
        header[0] = -1;
        header[1] = -15;
        // Only 44100 Hz gets its own byte; every other rate gets the same header[2].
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
        // Of the 188-byte transport packet at offset, the 183 bytes after the first five are
        // filled with 0xFF, and the first 16 of them are then overwritten with the config data.
        // The packet needs offset + 188 bytes.
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        System.arraycopy(lib.shortConfigData, 0, packet, offset + 5, 16);
    }

    final byte readRegister(int address) {
        synchronized (controlLock) {
            if (usbConnection == null) {
                return 0;
            }
            // Request type 0xC0 is a vendor IN transfer and 0x40 a vendor OUT one, and every
            // transfer times out after 100 ms. A missing connection returns 0, which cannot be
            // told apart from a register holding 0. The byte is signed, so callers mask it with
            // 0xFF.
            usbConnection.controlTransfer(0xC0, 0x00, 0, address, readBuffer, 1, 100);
        }
        return readBuffer[0];
    }

    final int clearRegisterBits(int address, int mask) {
        int result = (this.readRegister(address) & 0xFF);

        return this.writeRegister(address, result & ~mask);
    }

    static void fillLongConfigPacket(GALNORIA lib, byte[] packet, int offset) {
        // Works like the short packet, but copies 26 config bytes.
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        System.arraycopy(lib.longConfigData, 0, packet, offset + 5, 26);
    }

    private int writeRegisterWord(int value) {
        synchronized (controlLock) {
            if (usbConnection == null) {
                return 0;
            }

            // The value is sent little-endian to fixed address 0x40, so 0x1234 goes out as 0x34,
            // 0x12.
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
}
