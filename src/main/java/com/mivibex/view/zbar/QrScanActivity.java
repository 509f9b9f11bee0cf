package com.mivibex.view.zbar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.mivibex.mpu.R;
import com.mivibex.zxing.common.DecodeFormatManager;
import com.mivibex.zxing.view.ScanAreaView;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The scan screen QrManager opens: camera preview under a scan frame; preview frames are decoded
 * with zxing on a worker thread until a code is read, then the text goes back through QrManager
 * and the screen closes. A picture from the gallery can be decoded instead.
 */
public class QrScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "QrScanActivity";
	private static final int REQUEST_ALBUM = 1;
	private static final int MAX_PICTURE_SIDE = 1024;

	private QrConfig config;
	private SurfaceView surfaceView;
	private ScanAreaView scanAreaView;
	private Camera camera;
	private int previewWidth, previewHeight;
	private boolean lightOn = false;
	private final MultiFormatReader reader = new MultiFormatReader();
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private volatile boolean decoding = false;
	private boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		config = QrManager.getInstance().getOptions();
		if (config == null) {
			config = new QrConfig.Builder().create();
		}

		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if (config.scanType == QrConfig.TYPE_QRCODE) {
			formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
		} else if (config.scanType == QrConfig.TYPE_BARCODE) {
			formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
		} else {
			formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			formats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);

		decodeThread = new HandlerThread("QrDecode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());

		setContentView(buildContentView());
		surfaceView.getHolder().addCallback(this);
	}

	private View buildContentView() {
		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scanAreaView = new ScanAreaView(this);
		scanAreaView.setColors(config.cornerColor, config.lineColor, config.lineSpeed);
		root.addView(scanAreaView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (config.showTitle) {
			TextView title = new TextView(this);
			title.setText(config.titleText);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(18);
			title.setPadding(0, 20, 0, 20);
			if (config.titleBackgroudColor != 0) {
				title.setBackgroundColor(getResources().getColor(config.titleBackgroudColor));
			}
			if (config.titleTextColor != 0) {
				title.setTextColor(getResources().getColor(config.titleTextColor));
			}
			root.addView(title, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}

		LinearLayout bottom = new LinearLayout(this);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setGravity(Gravity.CENTER_HORIZONTAL);
		if (config.showDes) {
			TextView des = new TextView(this);
			des.setText(config.desText);
			des.setTextColor(0xFFFFFFFF);
			bottom.addView(des);
		}
		LinearLayout buttons = new LinearLayout(this);
		if (config.showLight) {
			Button light = new Button(this);
			light.setText(R.string.qr_scan_light);
			light.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchLight();
				}
			});
			buttons.addView(light);
		}
		if (config.showAlbum) {
			Button album = new Button(this);
			album.setText(R.string.qr_scan_album);
			album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_ALBUM);
				}
			});
			buttons.addView(album);
		}
		bottom.addView(buttons);
		root.addView(bottom, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return root;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "open camera: " + e);
			closeCamera();
			Toast.makeText(this, R.string.qr_scan_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		lightOn = false;
	}

	private void switchLight() {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			lightOn = !lightOn;
			parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			Log.e(TAG, "light: " + e);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// One frame at a time; frames that come while one is decoded are skipped.
		if (decoding || done || data == null) {
			return;
		}
		decoding = true;
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				LuminanceSource source;
				if (config.isOnlyCenter) {
					source = scanAreaView.buildLuminanceSource(data, width, height);
				} else {
					source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
				}
				postResult(decode(source), false);
				decoding = false;
			}
		});
	}

	private String decode(LuminanceSource source) {
		if (source == null) {
			return null;
		}
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void postResult(final String text, final boolean fromPicture) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (text != null) {
					onResult(text);
				} else if (fromPicture) {
					Toast.makeText(QrScanActivity.this, R.string.qr_scan_no_code, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void onResult(String text) {
		if (done) {
			return;
		}
		done = true;
		if (config.playSound) {
			final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					tone.release();
				}
			}, 300);
		}
		QrManager.getInstance().onScanResult(text);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				postResult(decode(pictureSource(data)), true);
			}
		});
	}

	/** The picture, scaled down to at most MAX_PICTURE_SIDE, as a luminance source. */
	private LuminanceSource pictureSource(Intent data) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(data.getData());
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PICTURE_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
			bitmap.recycle();
			return source;
		} catch (Exception e) {
			Log.e(TAG, "picture: " + e);
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		decodeThread.quit();
		super.onDestroy();
	}
}
