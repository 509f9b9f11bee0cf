/*
 * Keeps the wifiIPC_mpu table of Wi-Fi IPC entries, each an address, a port and a connect value,
 * over the writable database opened from MPUDBHelper. Update and delete find rows by address, and
 * the readers map columns 0 to 2 of select * to address, port and connect, so they depend on the
 * table's column order. The one handle is shared until close.
 */
package com.mivibex.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivibex.common.WifiIPCInfoEntity;

import java.util.ArrayList;

public class WifiIPCDBTools {
	
	private SQLiteDatabase db ;
	public WifiIPCDBTools(MPUDBHelper mpuDBHelper) {
		db = mpuDBHelper.getWritableDatabase();
	}
	
	public void insert(WifiIPCInfoEntity infoEntity) {
		ContentValues cv = new ContentValues() ;
		cv.put("wifiIPCaddr", infoEntity.getWifiIPCAddr());
		cv.put("wifiIPCport", infoEntity.getIPCPort());
		cv.put("bconnect", infoEntity.getConnect());
		db.insert("wifiIPC_mpu", null, cv);
	}
	
	/**
	 * 删除所有
	 */
	public void deleteAll() {
	    db.delete("wifiIPC_mpu", null, null);
	}
	public void update(WifiIPCInfoEntity infoEntity) {
		ContentValues cv = new ContentValues() ;
		cv.put("wifiIPCaddr", infoEntity.getWifiIPCAddr());
		cv.put("wifiIPCport", infoEntity.getIPCPort());
		cv.put("bconnect", infoEntity.getConnect());
		String where = "wifiIPCaddr=?" ;
		String[] whereCondition = new String[] {infoEntity.getWifiIPCAddr()} ;
		// Matches rows by address, so the address itself cannot be changed through this call; an
		// unknown address updates nothing.
		db.update("wifiIPC_mpu", cv, where, whereCondition);
	}

	//历史上最近一次连接的IPC，没有记录时返回null
    public WifiIPCInfoEntity getLastWifiIPCInfoEntity() {
        // The offset of row count minus one skips to the final row of the unordered scan.
        Cursor cursor = db.rawQuery("select * from wifiIPC_mpu limit 1 offset (select count(*) - 1  from wifiIPC_mpu)", null) ;
        WifiIPCInfoEntity wifiIPCInfoEntity = new WifiIPCInfoEntity() ;
        if (cursor.moveToLast()) {  
            int index = 0 ;
            String wifiIPCaddr = cursor.getString(index++) ;
            int wifiIPCport = cursor.getInt(index++) ;
            int bconnect = cursor.getInt(index++) ;
            wifiIPCInfoEntity.setWifiIPCAddr(wifiIPCaddr);
            wifiIPCInfoEntity.setIPCPort(wifiIPCport);
            wifiIPCInfoEntity.setConnect(bconnect);
        } else {
            // An empty table yields no row, so callers must handle a null result.
            wifiIPCInfoEntity = null ;
        }
        cursor.close() ;
        return wifiIPCInfoEntity ;
    }
	
	public ArrayList<WifiIPCInfoEntity> getAllWifiIPCInfo(){
		ArrayList<WifiIPCInfoEntity> wifiIPCInfoList = new ArrayList<WifiIPCInfoEntity>() ;
		Cursor cursor = db.rawQuery("select * from wifiIPC_mpu" , null) ;
		while(cursor.moveToNext()) {
			String wifiIPCaddr = cursor.getString(0) ;
			int wifiIPCport = cursor.getInt(1) ;
			int bconnect = cursor.getInt(2) ;
			WifiIPCInfoEntity wifiIPCInfoEntity = new WifiIPCInfoEntity() ;
			wifiIPCInfoEntity.setWifiIPCAddr(wifiIPCaddr);
			wifiIPCInfoEntity.setIPCPort(wifiIPCport);
			wifiIPCInfoEntity.setConnect(bconnect);
			wifiIPCInfoList.add(wifiIPCInfoEntity) ;
		}
		cursor.close() ;
		return wifiIPCInfoList ;
	}
	
	public void delete(String wifiIPCAddr) {
		String[] selectArgs = new String[]{wifiIPCAddr} ;
		db.delete("wifiIPC_mpu", "wifiIPCaddr=?", selectArgs);
	}
	
	public void close() {
		db.close();
	}
}
