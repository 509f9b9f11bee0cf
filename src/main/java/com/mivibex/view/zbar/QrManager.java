package com.mivibex.view.zbar;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the QR scan screen (QrScanActivity) and hands the decoded text to the caller.
 */
public class QrManager {
	private static QrManager instance;
	private QrConfig options;
	private OnScanResultCallback resultCallback;

	public interface OnScanResultCallback {
		void onScanSuccess(String result);
	}

	public static synchronized QrManager getInstance() {
		if (instance == null) {
			instance = new QrManager();
		}
		return instance;
	}

	public QrManager init(QrConfig options) {
		this.options = options;
		return this;
	}

	public void startScan(Activity activity, OnScanResultCallback resultCallback) {
		if (options == null) {
			options = new QrConfig.Builder().create();
		}
		this.resultCallback = resultCallback;
		activity.startActivity(new Intent(activity, QrScanActivity.class));
	}

	QrConfig getOptions() {
		return options;
	}

	/** Passes a result on once; the screen closes after it. */
	void onScanResult(String result) {
		OnScanResultCallback callback = resultCallback;
		resultCallback = null;
		if (callback != null) {
			callback.onScanSuccess(result);
		}
	}
}
