/*
 * Opens the MPUSQLite database and keeps its schema: onCreate builds all tables for a new file,
 * and onUpgrade walks an older file forward step by step to the current layout. ChatListDBTools
 * supplies the mpu_chat_detail DDL, so both classes must agree on that table's columns. The column
 * check lets upgrade steps be repeated without adding a column twice.
 */
package com.mivibex.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MPUDBHelper extends SQLiteOpenHelper {

	private static final String name = "MPUSQLite"; // database name
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version on the
	 * next open.
	 */
	public static final int version = 8; // database version

	public MPUDBHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String history = "CREATE TABLE IF NOT EXISTS history_mpu (serveraddr varchar(32), "
				+ "serverport interger,blogin interger)";
		db.execSQL(history);
		String linceseInfo = "CREATE TABLE IF NOT EXISTS bill_mpu (szLicenseType varchar(32),"
				+ "iExpireMinute interger,iPermission interger)";

		db.execSQL(linceseInfo);
		String wifiIPC = "CREATE TABLE IF NOT EXISTS wifiIPC_mpu (wifiIPCaddr varchar(32), "
				+ "wifiIPCport interger, bconnect interger)";
		db.execSQL(wifiIPC);
		String StorageFile = "create table storagefile_mpu (id integer primary key autoincrement, "
				+ "PUID char(64), "
				+ "PUNAME char(64), "
				+ "ChannelIndex integer, "
				+ "FileName char(64), "
				+ "FilePath char(256), "
				+ "BeginTime char(64), "
				+ "EndTime char(64), "
				+ "FileDuration integer, "
				+ "FileType integer, "
				+ "FileStatus integer, "
				+ "FileMark bit, "
				+ "FileSecrecy bit, "
				+ "FileProduceType integer, "
				+ "TriggerID char(64), "
				+ "UploadStatus integer, "
				+ "Desc1 char(256), "
				+ "Desc2 char(256))" ;
		db.execSQL(StorageFile);
		String mpu_chat_list = "CREATE TABLE IF NOT EXISTS mpu_chat_listview (deviceID varchar(64), chatName varchar(128), "
				+ "deviceName varchar(128), detailText varchar(256), chatType integer, date varchar(64))";
		db.execSQL(mpu_chat_list);
		String mpu_chat_detail = ChatListDBTools.EXIST_FILETIME;
		db.execSQL(mpu_chat_detail);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases have no break, so the switch starts at the stored version and runs every later
		// step. For example, oldVersion 4 runs cases 4, 5, 6 and 7. An oldVersion of 1 or anything
		// else unlisted reaches default and changes nothing.
		switch (oldVersion) {
		case 2:
			String ddlTrunkDevice = "CREATE TABLE IF NOT EXISTS wifiIPC_mpu (wifiIPCaddr varchar(32), "
					+ "wifiIPCport interger, bconnect interger)";
			db.execSQL(ddlTrunkDevice);

		case 3:
			String StorageFile_3_to_5 = "create table storagefile_mpu (id integer primary key autoincrement, "
					+ "PUID char(64), "
					+ "PUNAME char(64), "
					+ "ChannelIndex integer, "
					+ "FileName char(64), "
					+ "FilePath char(256), "
					+ "BeginTime char(64), "
					+ "EndTime char(64), "
					+ "FileDuration integer, "
					+ "FileType integer, "
					+ "FileStatus integer, "
					+ "FileMark bit, "
					+ "FileSecrecy bit, "
					+ "FileProduceType integer, "
					+ "TriggerID char(64), "
					+ "UploadStatus integer, "
					+ "Desc1 char(256), "
					+ "Desc2 char(256))" ;
			db.execSQL(StorageFile_3_to_5);

		case 4:
			String mpu_chat_list_4_to_5 = "CREATE TABLE IF NOT EXISTS mpu_chat_listview (deviceID varchar(64), chatName varchar(128), "
					+ "deviceName varchar(128), detailText varchar(256), chatType integer, date varchar(64))";
			db.execSQL(mpu_chat_list_4_to_5);
		case 5:
			// existing file records get upload status 2
			if (!checkColumnExist(db, "storagefile_mpu", "UploadStatus")) {
				String insert_5_to_6 = "ALTER TABLE 'storagefile_mpu' ADD  'UploadStatus' integer";
				db.execSQL(insert_5_to_6);
			}
			// Sets UploadStatus to 2 on every row, both new and old.
			String insert_versoin_6 = "UPDATE 'storagefile_mpu' SET UploadStatus = '2'";
			db.execSQL(insert_versoin_6);

		case 6:
			// Creates mpu_chat_detail without fileTime, and the next statement adds that column.
			String mpu_chat_detail = ChatListDBTools.NOT_EXIST_FILETIME;
			db.execSQL(mpu_chat_detail);
			String update_6_to_7 = "ALTER TABLE 'mpu_chat_detail' ADD  'fileTime' integer";
			db.execSQL(update_6_to_7);
		case 7:
			// The storagefile_mpu DDL in case 3 already has Desc1 and Desc2, so each column is
			// added here only when it is missing.
			if (!checkColumnExist(db, "storagefile_mpu", "Desc1")) {
				String update_7_to_8 = "ALTER TABLE 'storagefile_mpu' ADD  'Desc1' char";
				db.execSQL(update_7_to_8);
			}
			if (!checkColumnExist(db, "storagefile_mpu", "Desc2")) {
				String update_7_to_8_1 = "ALTER TABLE 'storagefile_mpu' ADD  'Desc2' char";
				db.execSQL(update_7_to_8_1);
			}
			break;
		default:
			break;
		}
	}

	private boolean checkTableExist(SQLiteDatabase db, String tableName) {
		// Lists every table name in sqlite_master and compares each one to tableName.
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table';", null);
		while (cursor.moveToNext()) {
			if (tableName.equals(cursor.getString(0))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A LIMIT 0 query returns no rows but still carries the column names. getColumnIndex gives -1
	 * for an absent column, and any exception, such as a missing table, also leaves the result
	 * false.
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.getColumnIndex(columnName) != -1) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
}
