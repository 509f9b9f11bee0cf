package com.galnoria.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Arrays;

/** The USB capture chip through GALNORIA: detection, input and standard, capture start, video frames, stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = GALNORIATest.Chip.class)
public class GALNORIATest {

    /** The chip behind the connection: its register file and the board EEPROM at I2C address 0xA0. */
    @Implements(UsbDeviceConnection.class)
    public static class Chip extends ShadowUsbDeviceConnection {
        static final byte[] eeprom = new byte[512];
        private final byte[] registers = new byte[65536];
        private int eepromAddress;

        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                int timeout) {
            boolean in = (requestType & 0x80) != 0;
            if (request == 2 && index == 0xA0) {
                if (in) {
                    buffer[0] = eeprom[eepromAddress];
                } else {
                    eepromAddress = (buffer[0] & 0xFF) << 8 | buffer[1] & 0xFF;
                }
            } else if (request == 0 && length == 1) {
                if (in) {
                    buffer[0] = registers[index];
                } else {
                    registers[index] = buffer[0];
                }
            }
            return length;
        }
    }

    // A 188-byte packet of the video PID 0x11 that starts a PES packet (PTS pts) holding es.
    private static byte[] videoPacket(long pts, byte[] es) {
        byte[] pes = Arrays.copyOf(new byte[] {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22), (byte) ((pts >> 14) | 1), (byte) (pts >> 7),
                (byte) ((pts << 1) | 1)}, 14 + es.length);
        System.arraycopy(es, 0, pes, 14, es.length);
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xFF);
        // header, then an adaptation field that stuffs the packet up to the PES data
        p[0] = 0x47;
        p[1] = 0x40;
        p[2] = 0x11;
        p[3] = 0x30;
        p[4] = (byte) (183 - pes.length);
        p[5] = 0;
        System.arraycopy(pes, 0, p, 188 - pes.length, pes.length);
        return p;
    }

    @Test(timeout = 60000)
    public void detectsTheChipStartsCaptureAndHandsOutTheVideoFrames() throws Exception {
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbInterface usbInterface = new UsbInterface(0, 0, "capture", 255, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "capture", 0x80, 250);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0xEB1A, 0x2861, 0, 0, 0, "eMPIA", "capture",
                "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        // the board EEPROM names the front end at offset 0x28 (read at 0x28 + 100): IT6604 + TI5150
        Chip.eeprom[0x28 + 100] = (byte) GALNORIA.MODE_INPUT_B;

        GALNORIA lib = new GALNORIA(usbManager);
        assertEquals(5, lib.init());
        assertTrue(lib.set_inputsource(0));
        assertTrue(lib.set_videostandard(2, false));
        // the standard goes to the chip library and is read back from it
        assertEquals(2, lib.read_source_videostandard());
        assertTrue(lib.capture_start());

        byte[] frame = {0, 0, 0, 1, 9, 0x10, 0, 0, 0, 1, 0x65, (byte) 0x88, 0x12, 0x34};
        byte[] stream = new byte[GALNORIA.tsPacketSize];
        System.arraycopy(videoPacket(90000, frame), 0, stream, 0, 188);
        System.arraycopy(videoPacket(93000, new byte[] {0, 0, 0, 1, 9, 0x30}), 0, stream, 188, 188);
        for (int offset = 376; offset < stream.length; offset += 188) {
            // null packets
            stream[offset] = 0x47;
            stream[offset + 1] = 0x1F;
            stream[offset + 2] = (byte) 0xFF;
            stream[offset + 3] = 0x10;
        }
        ShadowUsbDeviceConnection connection = Shadow.extract(lib.usbConnection);
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            try {
                // the chip's transport stream on the bulk endpoint
                connection.writeIncomingData(stream);
                break;
            } catch (IllegalStateException notReadingYet) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }

        byte[] out = new byte[1843200];
        long[] info = lib.read_video_data(out);
        assertEquals(frame.length, info[0]);
        assertEquals(1000000L, info[1]);
        assertEquals(1, info[2]);
        assertArrayEquals(frame, Arrays.copyOf(out, frame.length));
        assertTrue(lib.capture_stop());
    }
}
