package com.mivibex.chat.emoticon;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops a picture and rounds its corners (4 dp). The crop is done here because a
 * transform set after centerCrop() replaces it in the request options.
 */
public class GlideRoundTransform extends BitmapTransformation {

	private static final String ID = "com.mivibex.chat.emoticon.GlideRoundTransform";

	private final int radius;

	public GlideRoundTransform() {
		radius = Math.round(Resources.getSystem().getDisplayMetrics().density * 4);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
		return TransformationUtils.roundedCorners(pool, cropped, radius);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return ID.hashCode() + radius;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
	}
}
