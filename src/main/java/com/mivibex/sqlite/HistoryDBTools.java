/*
 * Stores server login history in history_mpu, one row per server address, through a writable
 * database from MPUDBHelper. Rows are added, rewritten and removed by serveraddr, and
 * getAllLoginInfo reads every row back by column position.
 */
package com.mivibex.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivibex.common.LoginInfoEntity;

import java.util.ArrayList;

public class HistoryDBTools {
	private SQLiteDatabase db;

	public HistoryDBTools(MPUDBHelper mpuHelper) {
		db = mpuHelper.getWritableDatabase();
	}

	public void insert(LoginInfoEntity mLib) {
		ContentValues values = new ContentValues();
		values.put("serveraddr", mLib.getSzServerAddr());
		values.put("serverport", mLib.getiServerPort());
		values.put("blogin", mLib.getiLogin());
		// The table has no key, so inserting an address twice leaves two rows that update and
		// delete both match.
		db.insert("history_mpu ", null, values);
	}

	public void deleteAll() {
		db.delete("history_mpu", null, null);
	}

	/**
	 * Matches on serveraddr and writes the same address back, so only serverport and blogin can
	 * actually change.
	 */
	public void update(LoginInfoEntity mLib) {
		ContentValues values = new ContentValues();
		values.put("serveraddr", mLib.getSzServerAddr());
		values.put("serverport", mLib.getiServerPort());
		values.put("blogin", mLib.getiLogin());

		String whereClause = "serveraddr=?";
		String[] whereArgs = { mLib.getSzServerAddr() };
		db.update("history_mpu ", values, whereClause, whereArgs);
	}

	/**
	 * Sets blogin to 0 on every row.
	 */
	public void updateLogin() {
		String sql = "update history_mpu set blogin = 0 where 1 = 1";
		db.execSQL(sql);
	}

	public ArrayList<LoginInfoEntity> getAllLoginInfo() {
		ArrayList<LoginInfoEntity> loginInfo = new ArrayList<LoginInfoEntity>();
		LoginInfoEntity info = null;
		Cursor cursor = db.rawQuery("select * from history_mpu", null);
		while (cursor.moveToNext()) {
			// Positions follow the DDL: 0 serveraddr, 1 serverport, 2 blogin.
			String szServerAddr = cursor.getString(0);
			int iServerPort = cursor.getInt(1);
			int mblogin = cursor.getInt(2);
			info = new LoginInfoEntity();
			info.setSzServerAddr(szServerAddr);
			info.setiServerPort(iServerPort);
			info.setiLogin(mblogin);
			loginInfo.add(info);
		}
		cursor.close();
		return loginInfo;
	}

	public void delete(String szServerAddr) {

		String whereClause = "serveraddr=?";
		String[] whereArgs = { szServerAddr };
		db.delete("history_mpu", whereClause, whereArgs);
	}

	public void close() {
		db.close();
	}

}
