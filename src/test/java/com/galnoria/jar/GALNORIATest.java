package com.galnoria.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.media.MediaFormat;

import com.mivibex.adapter.BVPU_ExtCamDiscretes;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_StorageParam;
import com.mivibex.camera.EmpiaCamControl;
import com.mivibex.mpu.AppHost;
import com.mivibex.mpu.service.MPUService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The USB capture camera: EmpiaCamControl opens the chip through GALNORIA and hands the decoded frames to the core. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GALNORIATest.Chip.class)
public class GALNORIATest {

    /** The chip behind the connection: its register file and the board EEPROM at I2C address 0xA0. */
    @Implements(UsbDeviceConnection.class)
    public static class Chip extends ShadowUsbDeviceConnection {
        static final byte[] eeprom = new byte[512];
        private final byte[] registers = new byte[65536];
        private int eepromAddress;
        // the connection that the library set up last
        static volatile Chip current;

        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                int timeout) {
            current = this;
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
    public void usbCameraFramesAreDecodedAndHandedToTheCore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbInterface usbInterface = new UsbInterface(0, 0, "capture", 255, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "capture", 0x80, 250);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0xEB1A, 0x2861, 0, 0, 0, "eMPIA", "capture",
                "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        // the board EEPROM names the front end at offset 0x28 (read at 0x28 + 100): IT6604 + TI5150
        Chip.eeprom[0x28 + 100] = (byte) GALNORIA.MODE_INPUT_B;
        // the core records what it is fed, as the app's storage request asks
        File dir = Files.createTempDirectory("usbcam").toFile();
        BVPU_StorageParam storage = new BVPU_StorageParam();
        storage.szFilePath = dir.getPath();
        MPUService.Connection connection = (MPUService.Connection) AppHost.bindableService()
                .onBind(new Intent(app, MPUService.class));
        connection.storage(storage);

        EmpiaCamControl.setContext(app);
        BVPU_ExtCamDiscretes size = EmpiaCamControl.getCamCapabilities().stPixelFormats[0].stDiscretes[0];
        BVPU_ExtCam_CaptureParam param = new BVPU_ExtCam_CaptureParam();
        param.iWidth = size.iWidth;
        param.iHeight = size.iHeight;
        final int yuvSize = size.iWidth * size.iHeight * 3 / 2;
        // the host's H.264 decoder: each sample comes out as one YUV frame that begins with the sample
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1843200, yuvSize,
                (in, out) -> {
                    out.put(in);
                    out.position(yuvSize);
                }));
        assertEquals(0, EmpiaCamControl.openCam(param));
        EmpiaCamControl.startCaptureStream();

        byte[] frame = {0, 0, 0, 1, 9, 0x10, 0, 0, 0, 1, 0x65, (byte) 0x88, 0x12, 0x34};
        byte[] stream = new byte[GALNORIA.tsPacketSize];
        for (int offset = 376; offset < stream.length; offset += 188) {
            // null packets
            stream[offset] = 0x47;
            stream[offset + 1] = 0x1F;
            stream[offset + 2] = (byte) 0xFF;
            stream[offset + 3] = 0x10;
        }
        File[] recorded = dir.listFiles();
        for (long pts = 90000, end = System.currentTimeMillis() + 20000; recorded[0].length() < 2L * yuvSize;
                Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            System.arraycopy(videoPacket(pts, frame), 0, stream, 0, 188);
            System.arraycopy(videoPacket(pts + 3000, new byte[] {0, 0, 0, 1, 9, 0x30}), 0, stream, 188, 188);
            try {
                // the chip's transport stream on the bulk endpoint
                Chip.current.writeIncomingData(stream);
                pts += 6000;
            } catch (IllegalStateException notReadingYet) {
                // the capture thread has not asked for data yet
            }
        }
        EmpiaCamControl.closeCam();
        connection.storage(null);

        // whole frames of the capture size, the first one decoded from the chip's first frame
        byte[] core = Files.readAllBytes(recorded[0].toPath());
        assertEquals(0, core.length % yuvSize);
        assertArrayEquals(frame, Arrays.copyOf(core, frame.length));
    }
}
