/*
 * Checks the driver's IM log-in from two entries: the home screen's log-in, whose menu also logs
 * him out of the chat, and a direct IMHelper.login for an account the backend has no chat user for
 * yet. Each test starts from Device.prepare. The helper sessions() asks the SDK for the user's
 * sessions and waits on its callback, so each check reads either a count or the SDK's error text.
 */
package com.galdarix.liip.driver.chat;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.milavan.IMHelper;
import com.galdarix.liip.driver.ui.HomeActivity;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.sdk.chat.conversation.ConversationInfoDto;
import com.milavan.wireless.im.sdk.chat.conversation.ConversationMap;
import com.milavan.wireless.im.sdk.chat.conversation.QueryConversationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /** The SDK's query of the user's sessions: their count, or the error it reports. */
    private static String sessions() {
        // The one-slot array lets the anonymous callback hand its answer out of the method; null
        // means no answer yet, which is what the wait below polls for.
        String[] answer = {null};
        ConversationMap.getInstance().listConversation(Collections.<String>emptyList(), new QueryConversationCallback() {
            @Override
            public void onSuccess(List<ConversationInfoDto> list) {
                // The count is made a string so success and error share one return type: "0" for
                // an empty list, the SDK's message otherwise.
                answer[0] = "" + list.size();
            }

            @Override
            public void onError(String code, String msg) {
                answer[0] = msg;
            }
        });
        Device.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theOlderHomeLogsTheDriverInToTheChatAndItsMenuOut() {
        HomeActivity home = Chat.login();
        // Chat.login has already synced the sessions; the user id matches the database Chat.login
        // switched to.
        assertEquals(20001, IMServiceEngine.getInstance().currentUserId());
        // The log-in stores a device id on the backend's user record for login id 1001.
        assertFalse(Backend.get().find("imUsers", "loginId", "1001").getString("deviceId").isEmpty());
        assertEquals("2", sessions());
        // of the driver's orders one is done, and signed
        assertEquals("1", ((TextView) home.findViewById(R.id.service_order_quantity_tv)).getText().toString());
        assertEquals("100%", ((TextView) home.findViewById(R.id.receipt_success_rate_tv)).getText().toString());

        home.findViewById(R.id.logout_tv).performClick();
        // The confirmation dialog must be accepted before the chat session is dropped;
        // Device.await reports whether its condition came true, hence the assertTrue.
        assertEquals("是否退出此次登录", Device.alert());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(() -> Chat.sessionCode() == null));
        // After log-out the same query fails, so sessions() returns the SDK's error message
        // instead of a count.
        assertTrue(sessions().contains("登录已失效，请重新登录"));
    }

    @Test
    public void aDriverNewToTheChatIsRegisteredAndStartsWithNoSessions() {
        IMHelper.login("李强", "1002", "13800000002");
        // The new user's id is known only once registration finishes, so the test waits for an id
        // above 20002.
        Device.await(() -> IMServiceEngine.getInstance().currentUserId() > 20002);
        JSONObject user = Backend.get().find("imUsers", "loginId", "1002");
        // The backend record must carry the same id the SDK now reports, tying the registered user
        // to this session.
        assertEquals(IMServiceEngine.getInstance().currentUserId(), user.getLongValue("cnUserId"));
        assertEquals("13800000002", user.getString("mobile"));
        assertEquals("0", sessions());
        assertTrue(Device.texts(Chat.conversations()).contains("暂无消息"));
    }
}
