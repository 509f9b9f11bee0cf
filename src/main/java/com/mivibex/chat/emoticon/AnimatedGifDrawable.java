package com.mivibex.chat.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The frames of an animated GIF emoticon. Once built it steps through its frames on the main
 * thread and calls the listener after each step, so the owner can redraw. Frames are decoded once
 * per emoticon index and shared.
 */
public class AnimatedGifDrawable extends AnimationDrawable {

	public interface UpdateListener {
		void update();
	}

	private static final Map<String, List<Bitmap>> FRAMES = new HashMap<String, List<Bitmap>>();
	private static final Map<String, List<Integer>> DELAYS = new HashMap<String, List<Integer>>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int mCurrentIndex = 0;
	private UpdateListener mListener;

	public AnimatedGifDrawable(InputStream source, UpdateListener listener, String index, Context context) {
		mListener = listener;
		List<Bitmap> frames;
		List<Integer> delays;
		synchronized (FRAMES) {
			frames = FRAMES.get(index);
			delays = DELAYS.get(index);
			if (frames == null) {
				frames = new ArrayList<Bitmap>();
				delays = new ArrayList<Integer>();
				StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
				if (decoder.read(source, 0) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
					throw new IllegalArgumentException("not a GIF: " + index);
				}
				for (int i = 0; i < decoder.getFrameCount(); i++) {
					decoder.advance();
					frames.add(decoder.getNextFrame());
					delays.add(decoder.getDelay(i));
				}
				FRAMES.put(index, frames);
				DELAYS.put(index, delays);
			}
		}
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < frames.size(); i++) {
			Bitmap bitmap = frames.get(i);
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			drawable.setBounds(0, 0, Math.round(bitmap.getWidth() * density), Math.round(bitmap.getHeight() * density));
			addFrame(drawable, Math.max(delays.get(i), 20));
		}
		setOneShot(false);
		if (getNumberOfFrames() > 1) {
			handler.postDelayed(step, getDuration(0));
		}
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
			if (mListener != null) {
				mListener.update();
			}
			handler.postDelayed(this, getDuration(mCurrentIndex));
		}
	};

	/**
	 * The frame to draw now.
	 */
	public Drawable getDrawable() {
		return getFrame(mCurrentIndex);
	}
}
