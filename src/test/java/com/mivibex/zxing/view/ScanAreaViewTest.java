package com.mivibex.zxing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivibex.zxing.common.DecodeFormatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.EnumMap;
import java.util.Map;

/** A QR code in a camera frame is read through the scan frame's crop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanAreaViewTest {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final String TEXT = "{\"type\":\"miyao\",\"key\":\"0123456789\"}";

    /** An NV21 frame, white, with the code's modules drawn black at (x, y). */
    private static byte[] frameWithCode(int x, int y) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        java.util.Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        for (int row = 0; row < code.getHeight(); row++) {
            for (int col = 0; col < code.getWidth(); col++) {
                if (code.get(col, row)) {
                    frame[(y + row) * WIDTH + x + col] = 0;
                }
            }
        }
        return frame;
    }

    private static String decode(PlanarYUVLuminanceSource source) throws NotFoundException {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.QR_CODE_FORMATS);
        reader.setHints(hints);
        return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static ScanAreaView laidOutView() {
        ScanAreaView view = new ScanAreaView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        return view;
    }

    @Test
    public void codeInsideTheFrameIsRead() throws Exception {
        PlanarYUVLuminanceSource source = laidOutView().buildLuminanceSource(frameWithCode(220, 140), WIDTH, HEIGHT);
        assertNotNull(source);
        assertEquals(TEXT, decode(source));
    }

    @Test(expected = NotFoundException.class)
    public void codeOutsideTheFrameIsCutOff() throws Exception {
        decode(laidOutView().buildLuminanceSource(frameWithCode(0, 0), WIDTH, HEIGHT));
    }
}
