/*
 * Receives a preview frame's YUV bytes with its rotation, size and camera.
 */
package com.mivibex.camera;

import android.hardware.Camera;

public interface PreviewCallback2 {
    void onPreviewFrame2(byte yuv[], int rotation, int frameSize, Camera cam);
}
