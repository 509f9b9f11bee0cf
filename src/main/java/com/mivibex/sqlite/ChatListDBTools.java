/*
 * Reads and writes two chat tables through one writable database taken from MPUDBHelper:
 * mpu_chat_listview holds one summary row per conversation, keyed in practice by deviceID, and
 * mpu_chat_detail holds the messages. Neither table has a key, so uniqueness depends on callers,
 * for example checking getChatForID before insert. Row reads map columns by position, so they
 * depend on the column order in the CREATE TABLE statements. The two list getters refill shared
 * fields, and close() closes the database for the whole instance.
 */
package com.mivibex.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivibex.chat.ChatListViewEntity;
import com.mivibex.chat.ChatMsgEntity;
import com.mivibex.common.Utils;

import java.util.ArrayList;

public class ChatListDBTools {
	private SQLiteDatabase db;
	
	//mpu_chat_listview
	private ArrayList<ChatListViewEntity> chatList = new ArrayList<ChatListViewEntity>();
	
	//mpu_chat_detail
	private ArrayList<ChatMsgEntity> msgList = new ArrayList<ChatMsgEntity>();
	
	public ChatListDBTools(MPUDBHelper mpuHelper){
	    db = mpuHelper.getWritableDatabase();
	}
	
	/**
	 * Adds a row even if the deviceID is already present; update and delete would then act on
	 * every row with that ID.
	 */
	public void insert(ChatListViewEntity chatListViewEntity) {
		ContentValues values = new ContentValues();
		values.put("deviceID", chatListViewEntity.getDeviceID());
		values.put("chatName", chatListViewEntity.getChatName());
		values.put("deviceName", chatListViewEntity.getDeviceName());
		values.put("detailText", chatListViewEntity.getDetailText());
		values.put("chatType", chatListViewEntity.getChatType());
		values.put("date", chatListViewEntity.getDate());
		db.insert("mpu_chat_listview", null, values);
	}
	
	/**
	 * Only deviceName, detailText and date are rewritten; chatName and chatType keep their stored
	 * values, and no row changes if the deviceID is absent.
	 */
	public void update(ChatListViewEntity chatListViewEntity){
		ContentValues values = new ContentValues();
		values.put("deviceName", chatListViewEntity.getDeviceName());
		values.put("detailText", chatListViewEntity.getDetailText());
		values.put("date", chatListViewEntity.getDate());
		
		String whereClause = "deviceID=?";
        String[] whereArgs = {
        		chatListViewEntity.getDeviceID()
        };
        db.update("mpu_chat_listview", values, whereClause, whereArgs);
	}
	
	public void delete(String deviceID) {
		String whereClause = "deviceID=?";
		String[] whereArgs = {deviceID};
		db.delete("mpu_chat_listview", whereClause, whereArgs);
	}
	
	public ArrayList<ChatListViewEntity> getAllChatList(){
		// chatList is cleared and refilled on each call, so a list returned by an earlier call
		// changes too.
		chatList.clear();
		ChatListViewEntity chatListViewEntity = null;

		Cursor cursor = db.rawQuery("select * from mpu_chat_listview", null);
		while(cursor.moveToNext()){
			chatListViewEntity = new ChatListViewEntity();
			// Indexes follow the mpu_chat_listview DDL: 0 deviceID, 1 chatName, 2 deviceName, 3
			// detailText, 4 chatType, 5 date.
			chatListViewEntity.setDeviceID(cursor.getString(0));
			chatListViewEntity.setChatName(cursor.getString(1));
			chatListViewEntity.setDeviceName(cursor.getString(2));
			chatListViewEntity.setDetailText(cursor.getString(3));
			chatListViewEntity.setChatType(cursor.getInt(4));
			chatListViewEntity.setDate(cursor.getString(5));
			chatList.add(chatListViewEntity);
		}
		cursor.close();
		
		return chatList;
	}
	
	public boolean getChatForID(String deviceID){
		Cursor cursor = db.rawQuery("select * from mpu_chat_listview where deviceID=?",
				new String[]{deviceID});
		// The cursor is closed once its rows are counted.
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	/**
	 * Rewrites msgText of every message whose deviceID and filePath both match.
	 */
	public void updateLocationMsgAddr(String deviceID, String filePath, String msgText){
		ContentValues values = new ContentValues();
		values.put("msgText", msgText);
		
		db.update("mpu_chat_detail", values, "deviceID=? and filePath=?",
        		new String[]{deviceID, filePath});
	}
	
	public void insertMsg(ChatMsgEntity chatMsgEntity, String deviceID){
		ContentValues values = new ContentValues();
		values.put("deviceID", deviceID);
		values.put("msgName", chatMsgEntity.getName());
		values.put("msgDate", chatMsgEntity.getDate());
		values.put("msgText", chatMsgEntity.getText());
		// A true msgType is stored as 0 and false as 1; getChatMsgForIDAndDate reverses this
		// mapping.
		if(chatMsgEntity.getMsgType())
		    values.put("msgType", 0);
		else
			values.put("msgType", 1);
		// The date column gets the current Utils.getDate() value rather than the message's
		// msgDate, and both getChatMsgForIDAndDate and getUnreadCountByID filter on it.
		values.put("date", Utils.getDate());
		values.put("filePath", chatMsgEntity.getFilePath());
		values.put("state", chatMsgEntity.getState());
		values.put("fileType", chatMsgEntity.getFileType());
		values.put("read", chatMsgEntity.getRead());
		values.put("fileTime", chatMsgEntity.getFileTime());
		db.insert("mpu_chat_detail", null, values);
	}
	
	public ArrayList<ChatMsgEntity> getChatMsgForIDAndDate(String deviceID, String date){
		// msgList is shared across calls, so each call clears the list returned before.
		msgList.clear();
		Cursor cursor = db.rawQuery("select * from mpu_chat_detail where deviceID=? and date=?",
				new String[]{deviceID, date});
		ChatMsgEntity msgEntity = null;
		while(cursor.moveToNext()){
			msgEntity = new ChatMsgEntity();
			// Index 0 (deviceID) and 5 (date) are not copied; 10 is fileTime, which exists only in
			// the EXIST_FILETIME layout or after upgrade case 6.
			msgEntity.setName(cursor.getString(1));
			msgEntity.setDate(cursor.getString(2));
			msgEntity.setText(cursor.getString(3));
			if(cursor.getInt(4) == 0)
				msgEntity.setMsgType(true);
			else
				msgEntity.setMsgType(false);
			msgEntity.setFilePath(cursor.getString(6));
			msgEntity.setState(cursor.getInt(7));
			msgEntity.setFileType(cursor.getInt(8));
			msgEntity.setRead(cursor.getInt(9));
			msgEntity.setFileTime(cursor.getInt(10));
			msgList.add(msgEntity);
		}
		cursor.close();
		return msgList;
	}
	
	/**
	 * Sets read to 0 for every message of the device, so getUnreadCountByID, which counts read =
	 * 1, then returns 0 for it.
	 */
	public void updateChatMsgRead(String id){
		ContentValues values = new ContentValues();
		values.put("read", 0);
		
		db.update("mpu_chat_detail", values, "deviceID=?", new String[]{id});
	}
	
	/**
	 * Matches on msgDate, the message's own date, not the date column filled at insert time.
	 */
	public void updateChatMsgFilePath(String deviceID, String msgDate, String filePath){
		ContentValues values = new ContentValues();
		values.put("filePath", filePath);
		
		db.update("mpu_chat_detail", values, "deviceID=? and msgDate=?",
        		new String[]{deviceID, msgDate});
	}
	
	/**
	 * Counts by stepping through the cursor. The "1" argument compares against an integer-affinity
	 * column, so SQLite converts it and matches read = 1.
	 */
	public int getUnreadCountByID(String id, String date){
		Cursor cursor = db.rawQuery("select * from mpu_chat_detail where deviceID=? and date=? and read=?",
				new String[]{id, date, "1"});
		int count = 0;
		while(cursor.moveToNext()){
			count++;
		}
		cursor.close();
		return count;
	}
	
	public void deleteMsgForID(String deviceID){
		String whereClause = "deviceID=?";
		String[] whereArgs = {deviceID};
		db.delete("mpu_chat_detail", whereClause, whereArgs);
	}
	
	/**
	 * Both statements use IF NOT EXISTS. EXIST_FILETIME, which includes fileTime, serves new
	 * databases and createChatDetailTable, and NOT_EXIST_FILETIME serves upgrade case 6, which
	 * then adds fileTime with ALTER TABLE.
	 */
	public static final String EXIST_FILETIME = "CREATE TABLE IF NOT EXISTS mpu_chat_detail (deviceID varchar(64), "
	        + "msgName varchar(128), msgDate varchar(64), msgText varchar(256), "
	        + "msgType integer, date varchar(64), filePath varchar(256), state integer, "
	        + "fileType integer, read integer, fileTime integer)";
	public static final String NOT_EXIST_FILETIME = "CREATE TABLE IF NOT EXISTS mpu_chat_detail (deviceID varchar(64), "
	        + "msgName varchar(128), msgDate varchar(64), msgText varchar(256), "
	        + "msgType integer, date varchar(64), filePath varchar(256), state integer, "
	        + "fileType integer, read integer)";
	/**
	 * Does nothing when mpu_chat_detail already exists, whatever its columns.
	 */
	public void createChatDetailTable(){
		db.execSQL(EXIST_FILETIME);
	}
	
	public void close(){
		db.close();
	}
	
}
