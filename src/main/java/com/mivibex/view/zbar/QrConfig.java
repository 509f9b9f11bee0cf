package com.mivibex.view.zbar;

import android.graphics.Color;

/**
 * Options of the QR scan screen (QrManager), made with the Builder.
 */
public class QrConfig {
	/** scanType: QR codes only */
	public static final int TYPE_QRCODE = 1;
	/** scanType: one-dimensional bar codes only */
	public static final int TYPE_BARCODE = 2;

	String desText = "";
	boolean showDes = true;
	boolean showLight = true;
	boolean showTitle = true;
	boolean showAlbum = true;
	int cornerColor = Color.WHITE;
	int lineColor = Color.WHITE;
	/** milliseconds for the scan line to cross the frame */
	int lineSpeed = 2000;
	int scanType = TYPE_QRCODE;
	int scanViewType;
	int customBarcodeFormat;
	boolean playSound = true;
	boolean needCrop;
	boolean isOnlyCenter = true;
	String titleText = "";
	/** colour resource ids */
	int titleBackgroudColor;
	int titleTextColor;
	boolean showZoom;

	private QrConfig() {
	}

	public static class Builder {
		private final QrConfig config = new QrConfig();

		public Builder setDesText(String desText) {
			config.desText = desText;
			return this;
		}

		public Builder setShowDes(boolean showDes) {
			config.showDes = showDes;
			return this;
		}

		public Builder setShowLight(boolean showLight) {
			config.showLight = showLight;
			return this;
		}

		public Builder setShowTitle(boolean showTitle) {
			config.showTitle = showTitle;
			return this;
		}

		public Builder setShowAlbum(boolean showAlbum) {
			config.showAlbum = showAlbum;
			return this;
		}

		public Builder setCornerColor(int cornerColor) {
			config.cornerColor = cornerColor;
			return this;
		}

		public Builder setLineColor(int lineColor) {
			config.lineColor = lineColor;
			return this;
		}

		public Builder setLineSpeed(int lineSpeed) {
			config.lineSpeed = lineSpeed;
			return this;
		}

		public Builder setScanType(int scanType) {
			config.scanType = scanType;
			return this;
		}

		public Builder setScanViewType(int scanViewType) {
			config.scanViewType = scanViewType;
			return this;
		}

		public Builder setCustombarcodeformat(int format) {
			config.customBarcodeFormat = format;
			return this;
		}

		public Builder setPlaySound(boolean playSound) {
			config.playSound = playSound;
			return this;
		}

		public Builder setNeedCrop(boolean needCrop) {
			config.needCrop = needCrop;
			return this;
		}

		public Builder setIsOnlyCenter(boolean isOnlyCenter) {
			config.isOnlyCenter = isOnlyCenter;
			return this;
		}

		public Builder setTitleText(String titleText) {
			config.titleText = titleText;
			return this;
		}

		public Builder setTitleBackgroudColor(int colorRes) {
			config.titleBackgroudColor = colorRes;
			return this;
		}

		public Builder setTitleTextColor(int colorRes) {
			config.titleTextColor = colorRes;
			return this;
		}

		public Builder setShowZoom(boolean showZoom) {
			config.showZoom = showZoom;
			return this;
		}

		public QrConfig create() {
			return config;
		}
	}
}
