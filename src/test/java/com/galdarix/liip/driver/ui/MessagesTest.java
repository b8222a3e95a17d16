/*
 * Checks the unread dot on home and the message list against rows written straight into the app's
 * message table. Each test first clears the app's cached database connection and then inserts
 * rows, because the screens read those rows when they open. Only rows for account 1001 may be
 * listed or light the dot. Reading the list must clear the dot once home resumes.
 */
package com.galdarix.liip.driver.ui;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.db.DBHelper;
import com.galdarix.liip.driver.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // the app keeps one database connection per process: a new device starts without it
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    /** Stores a pushed message as the push receiver would (add1 "1" = unread). */
    private static void push(String accountId, String title, String unread) {
        // The row goes through a fresh DBHelper on the application context, and the handle is
        // closed afterwards.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("accountId", accountId);
        v.put("title", title);
        v.put("content", title + "的内容");
        v.put("date", "2026-12-01 09:00:00");
        v.put("add1", unread);
        db.insert("message", null, v);
        db.close();
    }

    @Test
    public void messagesAreListedAndReadingThemClearsTheHomeDot() {
        // Account 1001 gets one read and one unread message; 1002 gets an unread one that must
        // stay hidden.
        push("1001", "运单BS0001已派发", "0");
        push("1001", "差评提醒", "1");
        push("1002", "别人的消息", "1");
        HomeNActivity home = Device.home();
        View dot = home.findViewById(R.id.home_n_unread_img);
        // 1001's unread message lights the dot.
        assertEquals(View.VISIBLE, dot.getVisibility());
        home.findViewById(R.id.home_n_xx_tv).performClick();
        MessageActivity messages = Device.follow(home, MessageActivity.class);
        String shown = Device.texts(messages);
        // The unread message, inserted second, must be listed above the read one.
        assertTrue(shown, shown.indexOf("差评提醒") < shown.indexOf("运单BS0001已派发"));
        assertFalse(shown, shown.contains("别人的消息"));
        messages.finish();
        // Finishing the list does not resume home here, so the resume is called by hand; on resume
        // the dot is worked out again and must now be hidden.
        new Instrumentation().callActivityOnResume(home);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void onlyThisDriversUnreadMessagesLightTheDot() {
        push("1001", "已读的消息", "0");
        push("1002", "别人的未读消息", "1");
        // An own read message and another account's unread one must leave the dot hidden.
        assertEquals(View.GONE, Device.home().findViewById(R.id.home_n_unread_img).getVisibility());
    }
}
