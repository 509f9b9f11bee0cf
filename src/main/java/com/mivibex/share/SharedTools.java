/*
 * Keeps a single SharedPreferences file open, picked by constructor, and offers typed getters and
 * setters over it. The one-argument constructor opens the general file and the two-argument
 * constructor opens the device name file. Getters return the given default when the key is absent,
 * and each setter writes one key and commits it before returning.
 */
package com.mivibex.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedTools {
	private final String SHARE_KEY = "mpushared";
	private final String SHARE_TIANYI = "tianyidevicename";
	private SharedPreferences shared;

	public SharedTools(Context context) {
		// MODE_MULTI_PROCESS asks the platform to recheck the file on disk when it is opened, so
		// values written by another process can be picked up.
		shared = context.getSharedPreferences(SHARE_KEY,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}

	// The argument only selects the device name preference file; its value is not used.
	public SharedTools(Context context, String flag) {
		shared = context.getSharedPreferences(SHARE_TIANYI,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}

	public boolean getShareBoolean(String key, boolean defValue) {
		return shared.getBoolean(key, defValue);
	}

	public long getShareLong(String key, long defValue) {
		return shared.getLong(key, defValue);
	}

	public int getShareInt(String key, int defValue) {
		return shared.getInt(key, defValue);
	}

	public String getShareString(String key, String defValue) {
		return shared.getString(key, defValue);
	}

	public void setShareBoolean(String key, boolean value) {
		Editor edit = shared.edit();
		edit.putBoolean(key, value);
		// commit() writes synchronously on the calling thread; its boolean result is dropped here.
		edit.commit();
	}

	public void setShareInt(String key, int value) {
		Editor edit = shared.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * The boxed Long is unboxed when passed to putLong, so a null value throws
	 * NullPointerException.
	 */
	public void setShareLong(String key, Long value) {
		Editor edit = shared.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public void setShareString(String key, String value) {
		Editor edit = shared.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public void setShareFloat(String key, float value) {
		Editor edit = shared.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	public float getShareFloat(String key, float value) {
		return shared.getFloat(key, value);
	}

	public boolean contains(String key) {
		return shared.contains(key);
	}
}
