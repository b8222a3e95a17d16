/*
 * Checks read reporting in an open chat. A dispatcher message that arrives while the chat is open
 * is reported read only once the chat is shown again, while the driver's own message stays unread
 * and is labelled 未读.
 */
package com.galdarix.liip.driver.chat;

import com.galdarix.liip.driver.Device;
import com.milavan.wireless.im.sdk.chat.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Chat.login();
    }

    @Test
    public void aMessageArrivingInTheOpenChatIsReportedReadButNotTheDriversOwn() throws Exception {
        ActivityController<MessageActivity> chat = Chat.open(Chat.conversations(), 30002);
        Chat.type(chat.get(), "马上到");
        Chat.dispatcher("send", "sess_id", "30002", "type", "text", "content", "{\"text\":\"门卫处签收\"}");
        // Arrival alone does not report the message read, because the chat has not reloaded yet.
        assertFalse(Chat.message("门卫处签收").getBooleanValue("read"));

        // Pausing and resuming makes the chat load the new message and report it read.
        chat.pause().resume();
        Device.settle(chat.get());
        assertTrue(Device.texts(chat.get()).contains("门卫处签收"));
        assertTrue(Chat.message("门卫处签收").getBooleanValue("read"));
        assertFalse(Chat.message("马上到").getBooleanValue("read"));
        assertTrue(Device.texts(chat.get()).contains("未读\n马上到"));
    }
}
