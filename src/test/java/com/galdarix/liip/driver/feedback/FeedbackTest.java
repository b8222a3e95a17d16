/*
 * Checks the feedback form reached through settings. A category picked from a dialog and a text
 * are submitted, and the newest backend feedback must hold the driver's account, the text and the
 * category's code. Submitting without text, then without a category, must stop with a toast each
 * time, post nothing and open no dialog.
 */
package com.galdarix.liip.driver.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.FeedbackActivity;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Walks home, settings and the feedback entry, following each started activity in turn.
     */
    private static FeedbackActivity open() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_setting_btn).performClick();
        SettingActivity settings = Device.follow(home, SettingActivity.class);
        settings.findViewById(R.id.feedback_tv).performClick();
        return Device.follow(settings, FeedbackActivity.class);
    }

    @Test
    public void categoryAndTextReachTheServer() {
        FeedbackActivity feedback = open();
        feedback.findViewById(R.id.yijian_leixing_text).performClick();
        // The category dialog is searched through its decor view for the item with this text.
        Device.tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中心管理问题");
        Device.await(() -> Device.texts(feedback).contains("中心管理问题"));
        ((EditText) feedback.findViewById(R.id.yijian_edit)).setText("交接时排队太久");
        feedback.findViewById(R.id.yijian_tijiao_btn).performClick();

        // Success is recognised by a showing AlertDialog; only after it is the newest feedback
        // read.
        assertTrue(Device.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        JSONObject kept = (JSONObject) Backend.get().list("feedbacks").get(Backend.get().list("feedbacks").size() - 1);
        // The three fields are joined so one comparison checks account 1001, the text and category
        // code YJDL.0002.
        assertEquals("1001 交接时排队太久 YJDL.0002", kept.getString("accountId") + " " + kept.getString("content") + " " + kept.getString("opinionClass"));
    }

    @Test
    public void emptyTextOrNoCategoryIsStoppedBeforeSending() {
        int sent = Backend.get().list("feedbacks").size();
        FeedbackActivity feedback = open();
        // The text is checked before the category, so the empty form names the missing text first.
        feedback.findViewById(R.id.yijian_tijiao_btn).performClick();
        assertEquals("请输入意见内容！", Device.toast());
        ((EditText) feedback.findViewById(R.id.yijian_edit)).setText("交接时排队太久");
        feedback.findViewById(R.id.yijian_tijiao_btn).performClick();
        assertEquals("请选择分类！", Device.toast());
        // The dialog noted here must still be the newest after settling, showing no dialog was
        // raised by the refused submit.
        Dialog shown = ShadowDialog.getLatestDialog();
        Device.settle(feedback);
        assertEquals(sent, Backend.get().list("feedbacks").size());
        assertTrue(shown == ShadowDialog.getLatestDialog());
    }
}
