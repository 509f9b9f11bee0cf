/*
 * Creates the SQLite database behind LocalProvider with a single share_data table, which is seeded
 * on first creation with one row copied from shared preferences.
 */
package com.mivibex.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public class LocalDB extends SQLiteOpenHelper {
	private static final String name = "MPUShareSQLite";
	public static final int version = 1;
	public static final String TABLE_SHARE_DATA = "share_data";

	public static final String TAG = "MPULocalDB";
	private MPUApplication mpu = null;

	public LocalDB(Context context) {
		super(context, name, null, version);
		this.mpu = (MPUApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");

		// The two columns are named after FieldDefine keys: mpu_share_path and VideoSize.
		String sql_share_data = "CREATE TABLE IF NOT EXISTS " + TABLE_SHARE_DATA + " " + "("
				+ FieldDefine.SHARE_KEY_SHARE_PATH + " varchar(256)," + FieldDefine.SHARE_KEY_VIDEO_SIZE + " " + "int"
				+ ")";

		db.execSQL(sql_share_data);

		// The seed row takes the stored share path (an empty string if unset) and video size (-1
		// if unset). As the only row, it is the one that later updates without a selection change.
		SharedTools smd = new SharedTools(mpu);
		String sharePath = smd.getShareString(FieldDefine.MPU_SHARE_KEY_SHARE_PATH, "");
		ContentValues cValues = new ContentValues();
		cValues.put(FieldDefine.SHARE_KEY_SHARE_PATH, sharePath);

		cValues.put(FieldDefine.SHARE_KEY_VIDEO_SIZE, smd.getShareInt(FieldDefine.SHARE_KEY_VIDEO_SIZE, -1));
		db.insert(TABLE_SHARE_DATA, null, cValues);
	}

	/**
	 * Only version 1 exists, so upgrades do nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
