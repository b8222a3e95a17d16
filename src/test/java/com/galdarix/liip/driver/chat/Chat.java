package com.galdarix.liip.driver.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.ui.HomeActivity;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.sdk.OpenSDKManager;
import com.milavan.wireless.im.sdk.chat.ConversationActivity;
import com.milavan.wireless.im.sdk.chat.MessageActivity;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationDO;
import com.milavan.wireless.im.message.orm.MessageDO;
import com.milavan.wireless.im.module.db.IDatabaseModule;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.SessionAdapter;

import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The chat SDK as the driver meets it: IM log-in, 消息中心, a conversation; and the dispatcher at the other end. */
class Chat {

    /** The driver's IM log-in as the app made it; returns the home that made it when the session is kept and the sessions are synced. */
    static HomeActivity login() {
        // the phone's storage card, as the chat's media need it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free space, so the chat's storage checks find room on the card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // True only after an earlier test in the JVM started the SDK; the first test has nothing
        // to clear.
        if (IMServiceEngine.isInitSuccess()) {
            // the SDK lives as long as the JVM: each test starts without the chat history the others left on the phone
            // and without the hooks of their chat screens, which the host never closed
            IMServiceEngine.getInstance().getMessageService().clearMessageCreatePipeline();
            IMServiceEngine.getInstance().getMessageService().clearMessageReceiveListener();
            IDatabaseModule store = IMServiceEngine.getInstance().getDatabaseModule();
            // The deletes run against the database switched to here.
            store.switchDatabase("20001");
            store.deleteAll(MessageDO.class);
            store.deleteAll(ConversationDO.class);
        }
        HomeActivity home = logInAgain();
        // Synced once at least one conversation is stored; up to 50 are read.
        Device.await(() -> !IMServiceEngine.getInstance().getConversationService().createLoader().querySession(0, 50).isEmpty());
        return home;
    }

    /** The driver logs in and the older home, started with its intent, logs him in to the chat (keeping what the phone
     * holds); returns the home when the new session is kept. */
    static HomeActivity logInAgain() {
        String before = sessionCode();
        // String.valueOf turns a missing token into "null", so the comparison also works before
        // any log-in.
        String token = SharedPreferencesUtils.getToken(RuntimeEnvironment.getApplication());
        Device.login("13800000001", "abc123");
        // logged in once the app keeps its new token (a toast left from the chat may end Device.login's wait sooner)
        Device.await(() -> !String.valueOf(token).equals(SharedPreferencesUtils.getToken(RuntimeEnvironment.getApplication())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("login");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A new session code is not enough on its own: the SDK must also report that its start is
        // done.
        Device.await(() -> sessionCode() != null && !sessionCode().equals(before) && IMServiceEngine.isInitSuccess());
        return home;
    }

    static String sessionCode() {
        // Null until the SDK has its security box.
        return OpenSDKManager.getInstance().getSecurityBox() == null ? null
                : OpenSDKManager.getInstance().getSecurityBox().dynamicGetString("session_code");
    }

    static ConversationActivity conversations() {
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        Device.settle(a);
        return a;
    }

    /** Taps the row of the conversation and opens the chat it starts (the controller, to leave and come back). */
    static ActivityController<MessageActivity> open(ConversationActivity a, long conversationId) {
        row(a, conversationId).performClick();
        ActivityController<MessageActivity> m = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        Device.settle(m.get());
        return m;
    }

    /** The list row of the conversation. */
    static View row(ConversationActivity a, long conversationId) {
        RecyclerView list = a.findViewById(R.id.session_list);
        // Only rows laid out now are searched; a conversation scrolled out of sight ends in the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            Conversation c = ((SessionAdapter) list.getAdapter()).getConversation(list.getChildAdapterPosition(list.getChildAt(i)));
            // Conversation ids are compared as text.
            if (String.valueOf(conversationId).equals(c.getConversationId())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for conversation " + conversationId);
    }

    /** The unread badge of the conversation's row, "" when it shows none. */
    static String badge(ConversationActivity a, long conversationId) {
        TextView t = row(a, conversationId).findViewById(R.id.session_unread);
        // GONE and INVISIBLE both count as no badge.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static void type(Activity m, String text) {
        ((android.widget.EditText) m.findViewById(R.id.text_input)).setText(text);
        m.findViewById(R.id.send_button).performClick();
        Device.settle(m);
    }

    /** The stand-in's record of a message, by its text. */
    static JSONObject message(String text) {
        for (Object o : Backend.get().list("imMessages")) {
            // Returns the first message whose content contains the text, not one that equals it;
            // null when none does.
            if (((JSONObject) o).getString("content").contains(text)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A call to the TOP router as the dispatcher dispatch01 on his own phone. */
    static JSONObject dispatcher(String method, String... kv) throws Exception {
        // Logs in afresh on every call, so each call runs in a new session.
        JSONObject login = top("courier.registerlogin", null, "device_id", "dispatcher-phone", "param_user_login_request",
                "{\"login_id\":\"dispatch01\",\"cp_code\":\"LIIP\",\"company\":\"青岛中心\",\"name\":\"王调度\"}");
        return top(method, login.getJSONObject("result").getJSONObject("data").getString("session_id"), kv);
    }

    /** The IM log-in of the account on another phone: the router keeps one session a user. */
    static void otherDeviceLogin(String loginId) throws Exception {
        // A device id other than the driver's phone, so the router's single session for this user
        // moves to the other phone.
        top("courier.registerlogin", null, "device_id", "other-phone", "param_user_login_request",
                "{\"login_id\":\"" + loginId + "\",\"cp_code\":\"LIIP\",\"company\":\"一路顺\",\"name\":\"张伟\"}");
    }

    private static JSONObject top(String method, String session, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("method=milavan.guoguo.im." + method);
        if (session != null) {
            form.append("&session_code=").append(session);
        }
        // kv holds key-value pairs; an odd count throws at the missing value. Only the values are
        // URL-encoded.
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://eco.taobao.com/router/rest").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter reads the whole answer as one token; an empty answer throws.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject answer = JSON.parseObject(s.next());
            // An error answer is returned whole. Otherwise the part under the method's key is
            // returned: for courier.registerlogin, that is
            // milavan_guoguo_im_courier_registerlogin_response.
            return answer.containsKey("error_response") ? answer
                    : answer.getJSONObject("milavan_guoguo_im_" + method.replace('.', '_') + "_response");
        }
    }

    /** The first view of the class under the view. */
    static <T extends View> T first(View v, Class<T> type) {
        // The view itself is tested first, then its children depth first; the result is null when
        // none is of the class.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
