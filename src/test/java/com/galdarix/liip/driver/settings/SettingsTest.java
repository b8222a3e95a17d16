/*
 * Drives the settings screen opened from home through one session. It checks the service text
 * shown on screen and the bid switch, which must change both the stored preference and the backend
 * account record. It then checks two local switches and the share dialog, whose parameters must
 * match the backend's share data. Logout comes last: it must close both screens, open log-in and
 * clear the stored session values.
 */
package com.galdarix.liip.driver.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.LoginActivity;
import com.galdarix.liip.driver.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void switchesAreKeptShareHandsOverTheLinkAndLogoutEndsTheSession() {
        // The account record for 1001 is read once, and the test expects this same object to show
        // the app's changes after each toggle; the finally block restores it.
        JSONObject driver = Backend.get().find("accounts", "accountId", "1001");
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_setting_btn).performClick();
        SettingActivity settings = Device.follow(home, SettingActivity.class);
        String shown = Device.texts(settings);
        // The whole screen text is the failure message, so a missing value shows what was on
        // screen instead.
        assertTrue(shown, shown.contains("400-800-9999") && shown.contains("已投保") && shown.contains(Device.IMEI));
        try {
            settings.findViewById(R.id.rush_order_switch_btn).performClick();
            // The preference is awaited, and the backend field is then read directly, so the
            // record must have changed no later than the preference did.
            assertTrue(Device.await(() -> SharedPreferencesUtils.getBidFlag(settings)));
            assertEquals("1", driver.getString("bidFlag"));
            settings.findViewById(R.id.rush_order_switch_btn).performClick();
            assertTrue(Device.await(() -> !SharedPreferencesUtils.getBidFlag(settings)));
            assertEquals("0", driver.getString("bidFlag"));
        } finally {
            // This puts bidFlag back to "1" even when an assertion fails between the two toggles,
            // so the record ends as it began.
            driver.put("bidFlag", "1");
        }
        // Each switch is clicked once; afterwards the test expects getOpen to be true and
        // getSoundFlag to be false.
        settings.findViewById(R.id.rush_order_warning_switch_btn).performClick();
        settings.findViewById(R.id.voice_setting_switch_btn).performClick();
        assertTrue(SharedPreferencesUtils.getOpen(settings));
        assertFalse(SharedPreferencesUtils.getSoundFlag(settings));

        settings.findViewById(R.id.share_btn).performClick();
        // The share choices are in the latest dialog, and tapItem picks the entry by its label.
        Device.tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        Platform.ShareParams shared = Platform.getLastShareParams();
        // Title and text are joined with one space and compared as a single string.
        assertEquals("【一路顺司机端】 我们不为改变，只为一路相伴", shared.getTitle() + " " + shared.getText());
        // The link must equal shareUrl from the backend data rather than a fixed value.
        assertEquals(Backend.get().data.getString("shareUrl"), shared.getUrl());
        assertTrue(Device.await(() -> "微信分享成功".equals(Device.toast())));

        // Logout asks for confirmation first; the dialog's positive button confirms it.
        settings.findViewById(R.id.logout_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both settings and home must be finishing, so no screen of the ended session stays on the
        // back stack.
        assertTrue(Device.await(() -> settings.isFinishing() && home.isFinishing()));
        Device.follow(settings, LoginActivity.class);
        assertFalse(SharedPreferencesUtils.getLoading(settings));
        // Token and user id are joined before the comparison, so one assertion needs both to be
        // empty.
        assertEquals("", SharedPreferencesUtils.getToken(settings) + SharedPreferencesUtils.getUserId(settings));
    }
}
