package com.mivibex.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
