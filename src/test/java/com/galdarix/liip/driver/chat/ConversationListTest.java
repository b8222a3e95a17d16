/*
 * Checks the 消息中心 list after Chat.login. It covers how each row's unread badge is counted from
 * messages the dispatcher sends through the router, and that opening a conversation marks every
 * unread message in it read on the backend, not only those on screen.
 */
package com.galdarix.liip.driver.chat;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.milavan.wireless.im.sdk.chat.ConversationActivity;
import com.milavan.wireless.im.sdk.chat.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Chat.login();
    }

    @Test
    public void messageCenterListsTheSessionsAndOpeningOneReadsAllOfIt() throws Exception {
        // Twelve sends on top of the two unread messages already in session 30001 make up the
        // badge of 14 asserted below.
        for (int i = 1; i <= 12; i++) {
            Chat.dispatcher("send", "sess_id", "30001", "type", "text", "content", "{\"text\":\"第" + i + "单几点到？\"}");
        }
        ConversationActivity center = Chat.conversations();
        assertTrue(Device.texts(center).startsWith("消息中心\n调度-小王\n"));
        assertEquals("14", Chat.badge(center, 30001));
        assertEquals("", Chat.badge(center, 30002));

        // the chat shows its latest page; the conversation is read as a whole, older unread messages too
        MessageActivity chat = Chat.open(center, 30001).get();
        assertTrue(Device.texts(chat).contains("14条新消息"));
        assertFalse(Device.texts(chat).contains("您好，BS0001今天下午能送到吗？"));
        // Each backend message to driver 20001 in session 30001 must now be read. The condition is
        // an implication, so messages to other receivers or in other sessions pass, and the
        // message's JSON is the failure text.
        for (Object o : Backend.get().list("imMessages")) {
            JSONObject m = (JSONObject) o;
            assertTrue(m.toString(), m.getLongValue("receiverId") != 20001 || m.getLongValue("sessionId") != 30001 || m.getBooleanValue("read"));
        }
        assertEquals("", Chat.badge(Chat.conversations(), 30001));
    }

    @Test
    public void unreadCountsOnlyTheOthersMessagesNotYetReadNorRevoked() throws Exception {
        Chat.dispatcher("send", "sess_id", "30002", "type", "text", "content", "{\"text\":\"几点到？\"}");
        // The send's reply carries the new message's id, which the withdrawal needs.
        long revoked = Chat.dispatcher("send", "sess_id", "30002", "type", "text", "content", "{\"text\":\"发错了\"}")
                .getJSONObject("result").getJSONObject("data").getLongValue("msg_id");
        // A withdrawn message must not count, so of the two sent only the first adds to the badge.
        Chat.dispatcher("msg.withdraw", "session_id", "30002", "msg_id", "" + revoked);

        // 30002 also holds the driver's own unread message and a read one from the dispatcher
        assertEquals("1", Chat.badge(Chat.conversations(), 30002));
    }
}
