/*
 * Checks revoking from the chat. The long-press menu offers 撤回 only on the driver's own messages,
 * and choosing it marks the backend record cancelled and takes the text off the screen. Revoking
 * the dispatcher's message through the SDK fails and leaves his record untouched.
 */
package com.galdarix.liip.driver.chat;

import android.app.AlertDialog;
import android.widget.ListView;

import com.galdarix.liip.driver.Device;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.sdk.chat.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RevokeTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Chat.login();
    }

    /** Long-presses the message showing the text and returns the items of the menu that opens. */
    private static List<String> menu(MessageActivity m, String text) {
        // Device.find locates the view showing the text; the menu is then read from the latest
        // AlertDialog, which has to be the one this press opened.
        Device.find(m.getWindow().getDecorView(), text).performLongClick();
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        List<String> names = new ArrayList<>();
        // Items are read from the adapter rather than from child views, so entries not yet laid
        // out still count.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            names.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return names;
    }

    @Test
    public void driverRevokesHisMessageFromItsMenu() {
        MessageActivity m = Chat.open(Chat.conversations(), 30001).get();
        Chat.type(m, "发错运单了");
        assertEquals("[撤回, 复制]", menu(m, "发错运单了").toString());
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Item 0 is 撤回, as the menu order asserted above shows.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Device.settle(m);

        assertTrue(Chat.message("发错运单了").getBooleanValue("cancel"));
        assertFalse(Device.texts(m).contains("发错运单了"));
    }

    @Test
    public void theDispatchersMessageCannotBeRevoked() {
        MessageActivity m = Chat.open(Chat.conversations(), 30001).get();
        assertEquals("[复制]", menu(m, "您好，BS0001今天下午能送到吗？").toString());

        Message his = null;
        // Scans the first twenty messages of 30001 for msg id 40001; his stays null if it is not
        // among them.
        for (Message msg : IMServiceEngine.getInstance().getMessageService().createMessageLoader().queryMessage(30001, 0, 20)) {
            his = msg.getMsgId() == 40001 ? msg : his;
        }
        // Slot 0 holds the outcome and slot 1 whether the callback ran; slot 0 starts true, so the
        // assertion below passes only when a failure is reported.
        boolean[] result = {true, false};
        IMServiceEngine.getInstance().getMessageService().createMessageRevoker().revoke(his, (success, msg) -> {
            result[0] = success;
            result[1] = true;
        });
        Device.await(() -> result[1]);
        assertFalse(result[0]);
        // The backend must agree with the SDK's refusal: the record stays uncancelled.
        assertFalse(Backend.get().find("imMessages", "msgId", 40001).getBooleanValue("cancel"));
    }
}
