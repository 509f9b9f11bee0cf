/*
 * Exposes the share_data table through a content provider, answering query and update, while
 * delete, insert and getType return 0 or null. The framework's onCreate opens the writable
 * database and stores this instance in a static field. getInstance() returns that instance, so
 * in-process code can call setVideoSize and setSharePath directly. Unlike update(), those setters
 * notify no observers.
 */
package com.mivibex.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class LocalProvider extends ContentProvider {
	public static final String AUTOHORITY = "com.mivibex.mpu:LocalProvider";
	static final Uri BASE_URI = Uri.parse("content://" + AUTOHORITY);
	public static final int share_data = 1;

	private LocalDB mLocalDB = null;
	private SQLiteDatabase mDB = null;

	private static LocalProvider mLocalProvider = null;
	private static final UriMatcher mMatcher;
	static {
		mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mMatcher.addURI(AUTOHORITY, LocalDB.TABLE_SHARE_DATA, share_data);
	}

	public LocalProvider() {
	}

	/**
	 * Returns the instance stored by onCreate; if called before that, it builds a bare instance
	 * whose database field is still null.
	 */
	public static LocalProvider getInstance() {
		if (mLocalProvider == null) {
			mLocalProvider = new LocalProvider();
		}
		return mLocalProvider;
	}

	@Override
	public boolean onCreate() {
		mLocalDB = new LocalDB(getContext());
		mDB = mLocalDB.getWritableDatabase();
		mLocalProvider = this;
		return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = getTableName(uri);
		if (table == null) {
			throw new IllegalArgumentException("非法Uri：" + uri);
		}
		// Grouping, having and limit are all null, so every matching row comes back.
		return mDB.query(table, projection, selection, selectionArgs, null, null, sortOrder, null);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = getTableName(uri);
		if (table == null) {
			throw new IllegalArgumentException("非法Uri：" + uri);
		}
		int updated = mDB.update(table, values, selection, selectionArgs);
		// Observers of the base URI are notified even when no row changed.
		getContext().getContentResolver().notifyChange(BASE_URI, null);
		return updated;
	}

	private String getTableName(Uri uri) {
		String tableName = null;

		// An unmatched URI leaves the name null, which query and update turn into an
		// IllegalArgumentException.
		switch (mMatcher.match(uri)) {
		case share_data:
			tableName = LocalDB.TABLE_SHARE_DATA;
			break;
		}
		return tableName;
	}

	public void setVideoSize(int videoSize) {
		ContentValues cValues = new ContentValues();
		cValues.put(FieldDefine.SHARE_KEY_VIDEO_SIZE, videoSize);
		// With no selection, every row is updated; share_data is seeded with one row.
		mDB.update(LocalDB.TABLE_SHARE_DATA, cValues, null, null);
	}

	public void setSharePath(String sharePath) {
		ContentValues values = new ContentValues();

		values.put(FieldDefine.SHARE_KEY_SHARE_PATH, sharePath);
		if (mDB != null) {
			mDB.update(LocalDB.TABLE_SHARE_DATA, values, null, null);
		}
	}
}
