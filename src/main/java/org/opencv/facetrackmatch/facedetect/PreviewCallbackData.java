package org.opencv.facetrackmatch.facedetect;

import android.hardware.Camera;
import android.util.Log;

import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.camera.PreviewCallback2;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.talvolio.api.FaceDetecter;

/**
 * Camera preview frames for face detection: while detection is on, every iFaceDetectRate-th
 * frame's luma plane is turned upright for the device orientation, searched for faces, and the
 * frame and faces go to the preview's FaceMask.
 */
public class PreviewCallbackData implements PreviewCallback2 {
	private static final String TAG = "PreviewCallbackData";
	// The face SDK's key is not part of the tree
	private static final String FACE_SDK_KEY = "";

	private VideoPreviewActivity activity;
	private BVPU_FaceParam faceParam;
	private FaceDetecter faceDetecter;
	private boolean bInitFailed = false;
	private int minFaceSize = -1;
	private int frameCount = 0;
	/** how the luma plane is turned before detection, as FaceMask reads it: 0..3 */
	private volatile int rotationIndex = 0;
	private byte[] gray;

	public PreviewCallbackData(VideoPreviewActivity activity) {
		this.activity = activity;
		this.faceParam = ((MPUApplication) activity.getApplicationContext()).getFaceParam();
	}

	/**
	 * Device orientation in degrees. Upright portrait turns the frame a quarter clockwise (0),
	 * upside down a quarter anticlockwise (1), 270 keeps it (2), 90 turns it half round (3).
	 */
	public void setOrientation(int orientation) {
		if (orientation < 0) {
			return;
		}
		orientation = orientation % 360;
		if (orientation < 45 || orientation >= 315) {
			rotationIndex = 0;
		} else if (orientation < 135) {
			rotationIndex = 3;
		} else if (orientation < 225) {
			rotationIndex = 1;
		} else {
			rotationIndex = 2;
		}
	}

	/** CameraHolder passes the frame's width and height as the second and third arguments. */
	@Override
	public void onPreviewFrame2(byte[] yuv, int width, int height, Camera cam) {
		if (faceParam.bFaceDetection != 1 || yuv == null || yuv.length < width * height) {
			return;
		}
		int rate = faceParam.iFaceDetectRate > 0 ? faceParam.iFaceDetectRate : 1;
		if (frameCount++ % rate != 0) {
			return;
		}
		FaceMask faceMask = activity.getFaceView();
		if (faceMask == null || !initDetecter()) {
			return;
		}
		int index = rotationIndex;
		byte[] luma = rotateLuma(yuv, width, height, index);
		boolean turned = index == 0 || index == 1;
		FaceDetecter.Face[] faces = faceDetecter.findFaces(luma, turned ? height : width,
				turned ? width : height);
		faceMask.setPreviewDate(yuv, width, height);
		faceMask.setFaceInfo(faces, index);
	}

	private boolean initDetecter() {
		if (faceDetecter == null && !bInitFailed) {
			FaceDetecter detecter = new FaceDetecter();
			try {
				if (detecter.init(activity.getApplicationContext(), FACE_SDK_KEY)) {
					detecter.setTrackingMode(true);
					faceDetecter = detecter;
				} else {
					bInitFailed = true;
				}
			} catch (UnsatisfiedLinkError e) {
				bInitFailed = true;
			}
			if (bInitFailed) {
				Log.e(TAG, "face detector did not start");
			}
		}
		if (faceDetecter != null && minFaceSize != faceParam.iFaceSize) {
			minFaceSize = faceParam.iFaceSize;
			faceDetecter.setMinFaceSize(minFaceSize);
		}
		return faceDetecter != null;
	}

	/** The luma plane of a width x height frame, turned as rotationIndex says. */
	private byte[] rotateLuma(byte[] yuv, int width, int height, int index) {
		int size = width * height;
		if (gray == null || gray.length != size) {
			gray = new byte[size];
		}
		switch (index) {
		case 0: // a quarter clockwise: the result is height wide
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					gray[x * height + (height - 1 - y)] = yuv[y * width + x];
				}
			}
			break;
		case 1: // a quarter anticlockwise
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					gray[(width - 1 - x) * height + y] = yuv[y * width + x];
				}
			}
			break;
		case 3: // half round
			for (int i = 0; i < size; i++) {
				gray[size - 1 - i] = yuv[i];
			}
			break;
		default:
			System.arraycopy(yuv, 0, gray, 0, size);
			break;
		}
		return gray;
	}
}
