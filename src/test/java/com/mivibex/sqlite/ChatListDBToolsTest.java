package com.mivibex.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.chat.ChatListViewEntity;
import com.mivibex.chat.ChatMsgEntity;
import com.mivibex.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatListDBToolsTest {

    private static ChatMsgEntity msg(String text, boolean received, int fileType, String path, int read) {
        ChatMsgEntity m = new ChatMsgEntity();
        m.setName("PU one");
        m.setDate("2024-05-01 10:00:00");
        m.setText(text);
        m.setMsgType(received);
        m.setFilePath(path);
        m.setState(0);
        m.setFileType(fileType);
        m.setRead(read);
        m.setFileTime(fileType == 2 ? 5 : 0);
        return m;
    }

    @Test
    public void storesAndReadsBackTheChatListAndTodaysMessages() {
        ChatListDBTools tools = new ChatListDBTools(new MPUDBHelper(RuntimeEnvironment.getApplication()));
        ChatListViewEntity chat = new ChatListViewEntity();
        chat.setDeviceID("PU_0000ABCD");
        chat.setChatName("PU one");
        chat.setDeviceName("PU one");
        chat.setDetailText("hello");
        chat.setChatType(1);
        chat.setDate("2024-05-01 10:00:00");
        tools.insert(chat);
        tools.insertMsg(msg("hello", true, 0, "", 1), "PU_0000ABCD");
        tools.insertMsg(msg("[audio]", false, 2, "/sdcard/a0005.aac", 0), "PU_0000ABCD");

        ArrayList<ChatListViewEntity> chats = tools.getAllChatList();
        assertEquals(1, chats.size());
        assertEquals("PU_0000ABCD", chats.get(0).getDeviceID());
        assertEquals("hello", chats.get(0).getDetailText());
        assertEquals(1, chats.get(0).getChatType());
        assertTrue(tools.getChatForID("PU_0000ABCD"));

        ArrayList<ChatMsgEntity> msgs = tools.getChatMsgForIDAndDate("PU_0000ABCD", Utils.getDate());
        assertEquals(2, msgs.size());
        assertTrue(msgs.get(0).getMsgType());
        assertEquals("hello", msgs.get(0).getText());
        assertFalse(msgs.get(1).getMsgType());
        assertEquals(2, msgs.get(1).getFileType());
        assertEquals("/sdcard/a0005.aac", msgs.get(1).getFilePath());
        assertEquals(5, msgs.get(1).getFileTime());

        assertEquals(1, tools.getUnreadCountByID("PU_0000ABCD", Utils.getDate()));
        tools.updateChatMsgRead("PU_0000ABCD");
        assertEquals(0, tools.getUnreadCountByID("PU_0000ABCD", Utils.getDate()));
        tools.close();
    }

    @Test
    public void aVersion3DatabaseUpgradesAndStoresFiles() {
        RuntimeEnvironment.getApplication().deleteDatabase("MPUSQLite");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("MPUSQLite"), null);
        old.execSQL("CREATE TABLE history_mpu (serveraddr varchar(32), serverport interger,blogin interger)");
        old.execSQL("CREATE TABLE bill_mpu (szLicenseType varchar(32),iExpireMinute interger,iPermission interger)");
        old.execSQL("CREATE TABLE wifiIPC_mpu (wifiIPCaddr varchar(32), wifiIPCport interger, bconnect interger)");
        old.setVersion(3);
        old.close();

        StorageFileDBTools files = new StorageFileDBTools(new MPUDBHelper(RuntimeEnvironment.getApplication()));
        BVDB_StorageFileInfo info = new BVDB_StorageFileInfo();
        info.szFileName = "PU_0000ABCD_00_20240501_101010.mp4";
        info.szFilePath = "/sdcard/video";
        files.insert(info);
        assertEquals("/sdcard/video", files.queryInfoForFileName(info.szFileName).szFilePath);
        files.close();
    }
}
