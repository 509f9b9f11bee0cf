package com.mivibex.zxing.common;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * Groups of barcode formats to hand the zxing reader as POSSIBLE_FORMATS.
 */
public final class DecodeFormatManager {
	public static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(
			EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
					BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
					BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(
			EnumSet.of(BarcodeFormat.QR_CODE));
	public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.unmodifiableSet(
			EnumSet.of(BarcodeFormat.DATA_MATRIX));

	private DecodeFormatManager() {
	}
}
