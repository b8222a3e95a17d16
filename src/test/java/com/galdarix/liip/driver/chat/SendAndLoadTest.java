/*
 * Checks sending in a chat. Text and an emoticon reach the backend addressed to the dispatcher's
 * user and session, and the dispatcher's answer shows once the chat resumes and is kept in the
 * SDK's local store. A failed send is resent once from its mark, and a chat opened from a link for
 * a waybill with no session creates one with its first message.
 */
package com.galdarix.liip.driver.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.galdarix.liip.driver.Device;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.sdk.chat.MessageActivity;
import com.milavan.wireless.im.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendAndLoadTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Chat.login();
    }

    @Test
    public void driverSendsTextAndEmoticonAndTheDispatchersAnswerArrivesByLoading() throws Exception {
        ActivityController<MessageActivity> chat = Chat.open(Chat.conversations(), 30001);
        MessageActivity m = chat.get();
        String shown = Device.texts(m);
        assertTrue(shown, shown.contains("调度-小王\n") && shown.contains("您好，BS0001今天下午能送到吗？"));
        // The red-packet message shows its title with the label 红包 on the next line.
        assertTrue(shown, shown.contains("辛苦了，BS0001的加急费\n红包"));

        Chat.type(m, "下午三点前送到");
        // Sent text must reach receiver 20002 in session 30001, the conversation's other member.
        assertEquals(20002, Chat.message("下午三点前送到").getLongValue("receiverId"));
        assertEquals(30001, Chat.message("下午三点前送到").getLongValue("sessionId"));
        m.findViewById(R.id.emoticon_switch).performClick();
        Device.settle(m);
        // The emoticon grid is found by class under the feature board; tapping its first item puts
        // an emoticon code into the input, which the send button then sends.
        GridView emoticons = Chat.first(m.findViewById(R.id.feature_board), GridView.class);
        emoticons.performItemClick(emoticons.getChildAt(0), 0, 0);
        m.findViewById(R.id.send_button).performClick();
        Device.settle(m);
        assertTrue(Chat.message("/:^_^") != null);

        Chat.dispatcher("send", "sess_id", "30001", "type", "text", "content", "{\"text\":\"好的，到了打电话\"}");
        // Pausing and resuming reloads the messages, which brings in the answer sent meanwhile
        // through the router.
        chat.pause().resume();
        Device.settle(m);
        assertTrue(Device.texts(m).contains("好的，到了打电话"));
        boolean stored = false;
        // The answer must also be in the SDK's local store, among the first 20 messages of the
        // session, not only on screen.
        for (Message msg : IMServiceEngine.getInstance().getMessageService().createMessageLoader().queryMessage(30001, 0, 20)) {
            stored |= msg.getContent().contains("好的，到了打电话");
        }
        assertTrue(stored);
    }

    @Test
    public void aMessageThatFailedIsSentAgainOnceFromItsMark() throws Exception {
        MessageActivity m = Chat.open(Chat.conversations(), 30001).get();
        // Logging the same account in on another phone ends this phone's session, so the next send
        // fails.
        Chat.otherDeviceLogin("1001");
        Chat.type(m, "到楼下了");
        assertTrue(ShadowToast.showedToast("发送失败"));
        assertEquals("登录已失效，请重新登录", Device.toast());
        assertEquals(null, Chat.message("到楼下了"));

        // Logging in again gives a new session without closing the chat, so the failed message's
        // mark is still on the last row.
        Chat.logInAgain();
        RecyclerView list = m.findViewById(R.id.message_list);
        View failed = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.send_state);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        assertEquals("重发该消息？", Device.alert());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mark hides once the resend succeeds.
        assertTrue(Device.await(() -> failed.getVisibility() == View.GONE));
        assertEquals(30001, Chat.message("到楼下了").getLongValue("sessionId"));
        // Tapping the hidden mark again and confirming must not send a second copy: the count of
        // backend messages holding the text stays 1.
        failed.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(m);
        int copies = 0;
        for (Object o : Backend.get().list("imMessages")) {
            copies += o.toString().contains("到楼下了") ? 1 : 0;
        }
        assertEquals(1, copies);
    }

    @Test
    public void aChatOpenedForAWaybillWithoutSessionStartsOneWithItsFirstMessage() {
        // The link carries a title, a waybill number, a mobile and a receiver but no session id,
        // so the first send has to start a session.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).setData(
                Uri.parse("milavanim://message?title=%E8%B0%83%E5%BA%A6&mailNo=BS0003&mobile=13900003333&receiverId=20002"));
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        Device.settle(m);
        Chat.type(m, "BS0003几点装车？");
        Chat.type(m, "我在月台等");

        long session = Chat.message("BS0003几点装车？").getLongValue("sessionId");
        // The session the backend created is tied to the link's waybill, and the second message
        // reuses it.
        assertEquals("BS0003", Backend.get().find("imSessions", "sessionId", session).getString("mailNo"));
        assertEquals(session, Chat.message("我在月台等").getLongValue("sessionId"));
        assertEquals(20002, Chat.message("我在月台等").getLongValue("receiverId"));
    }
}
