/*
 * Robolectric tests for the home screen, each starting from Device.prepare, which returns the
 * Backend whose data the tests read and change. They cover the badge counts, computed again from
 * Backend lists, and that every tile starts its activity. They also cover the server's popup ad
 * and its close options, the version dialog, and logout on finding a listed package. Tests that
 * change shared Backend objects put the values back in finally blocks.
 */
package com.galdarix.liip.driver.home;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.LoginActivity;
import com.galdarix.liip.driver.ui.WebViewActivity;
import com.galdarix.liip.driver.view.BadgeView;
import com.galdarix.liip.driver.view.VersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
    }

    /**
     * The badge is taken to be the last child of the tile's parent. A badge that is missing or not
     * visible reads as "0", so it compares equal to an empty count.
     */
    private static String badge(HomeNActivity home, int tile) {
        ViewGroup box = (ViewGroup) home.findViewById(tile).getParent();
        View b = box.getChildAt(box.getChildCount() - 1);
        return b instanceof BadgeView && b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "0";
    }

    private long count(String list, java.util.function.Predicate<JSONObject> which) {
        // Counts the entries of the named Backend list that pass the predicate, casting each
        // element to JSONObject.
        return backend.list(list).stream().map(o -> (JSONObject) o).filter(which).count();
    }

    @Test
    public void homeShowsTheDriversCountsAndItsTilesOpenTheirScreens() {
        HomeNActivity home = Device.home();
        // The grab-order badge must equal the bids with status "0" and vehicle model VM42.
        assertEquals(String.valueOf(count("bidBills", b -> "0".equals(b.getString("status")) && "VM42".equals(b.getString("vehicleModelCode")))),
                badge(home, R.id.home_n_qd_tv));
        // The order badge must equal the orders of account 1001 whose completeFlag is "0".
        assertEquals(String.valueOf(count("orders", o -> "1001".equals(o.getString("accountId")) && "0".equals(o.getString("completeFlag")))),
                badge(home, R.id.home_n_dd_tv));
        Object[][] tiles = {{R.id.home_n_qd_tv, "RushOrderActivity"}, {R.id.home_n_dd_tv, "OrderCenterActivity"},
                {R.id.home_n_gp_tv, "AssignmentActivity"}, {R.id.home_n_ls_tv, "LanShouActivity"}, {R.id.home_n_jj_tv, "HandOverActivity"},
                {R.id.home_n_kq_tv, "ScanActivity"}, {R.id.home_n_pj_tv, "PickUpActivity"}, {R.id.home_n_dk_tv, "ClockInActivity"},
                {R.id.home_n_wx_tv, "FiveStarDistributionNActivity"}, {R.id.home_n_jh_tv, "PickingActivity"},
                {R.id.home_n_xx_tv, "MessageActivity"}, {R.id.home_n_yc_tv, "ErrorCenterActivity"}, {R.id.home_n_zy_tv, "ZhaoYouActivity"},
                {R.id.home_n_yz_tv, "GasStationAndGarageActivity"}, {R.id.home_n_tq_tv, "AlongWeatherActivity"},
                {R.id.home_n_gs_tv, "NearbySpeedActivity"}, {R.id.home_n_gd_tv, "OnceServiceActivity"}, {R.id.home_n_zxp_tv, "ZXPActivity"},
                {R.id.home_n_head_iv, "PlateNumScanCodeActivity"}, {R.id.fl_rating, "EvaluateActivity"},
                {R.id.tv_review, "UserEvaluationActivity"}, {R.id.home_img, "ImgCheckActivity"}, {R.id.home_n_setting_btn, "SettingActivity"}};
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by its own click. Matching on the simple class name makes the package irrelevant.
        for (Object[] t : tiles) {
            home.findViewById((Integer) t[0]).performClick();
            assertTrue(t[1].toString(), shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("." + t[1]));
        }
    }

    @Test
    public void popUpAdComesFromTheServerAndNotShownAgainIsKept() {
        // The account object is held so closedAds can be checked and then removed in finally.
        JSONObject driver = backend.find("accounts", "accountId", "1001");
        try {
            HomeNActivity home = Device.home();
            // The popup is looked for only after the clock has moved two seconds.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            Device.find(home.getWindow().getDecorView(), "关闭").performClick();
            // After a plain close, the popup's "不再显示" option is gone from the window.
            assertNull(Device.find(home.getWindow().getDecorView(), "不再显示"));
            // A plain close is recorded as an adOperations entry of type "1" for account 1001,
            // written asynchronously, hence the await.
            assertTrue(Device.await(() -> count("adOperations", o -> "1001".equals(o.getString("accountId")) && "1".equals(o.getString("operateType"))) > 0));

            home = Device.home();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            // On a second login the ad shows again, and "不再显示" adds AD001 to the account's
            // closedAds.
            Device.find(home.getWindow().getDecorView(), "不再显示").performClick();
            assertTrue(Device.await(() -> driver.getJSONArray("closedAds") != null && driver.getJSONArray("closedAds").contains("AD001")));

            home = Device.home();
            assertTrue(Device.texts(home).contains("张伟"));
            // The third login still shows the home screen, checked through the driver's name, but
            // the ad no longer pops up.
            assertNull(Device.find(home.getWindow().getDecorView(), "不再显示"));
        } finally {
            driver.remove("closedAds");
        }
    }

    @Test
    public void newerVersionOffersTheUpdateAndAForcedOneClosesTheAppWhenRefused() {
        JSONObject version = backend.data.getJSONObject("version");
        try {
            // The server version is set to 2 so the dialog is offered; finally puts back 1 and
            // enforce 0.
            version.put("version", 2);
            HomeNActivity home = Device.home();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VersionDialog && dialog.isShowing());
            Device.find(dialog.getWindow().getDecorView(), "以后再说").performClick();
            assertFalse(dialog.isShowing());
            // Declining a non-forced update only closes the dialog, and home stays open.
            assertFalse(home.isFinishing());

            version.put("enforce", 1);
            home = Device.home();
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VersionDialog && dialog.isShowing());
            Device.find(dialog.getWindow().getDecorView(), "退出应用").performClick();
            // With enforce 1 the dialog's exit button finishes the home activity.
            assertTrue(home.isFinishing());
        } finally {
            version.put("version", 1);
            version.put("enforce", 0);
        }
    }

    @Test
    public void fakeLocationAppOnTheDeviceLogsTheDriverOut() {
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.lexa.fakegps";
        // Installing a package with this name is what the home screen reacts to on login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fake);
        HomeNActivity home = Device.home();
        assertTrue(home.isFinishing());
        assertEquals("发现使用疑似虚拟定位类软件，请卸载以后再登录！", Device.toast());
        // The logout clears the token to an empty string and resets the loading flag before
        // LoginActivity is opened.
        assertEquals("", SharedPreferencesUtils.getToken(home));
        assertFalse(SharedPreferencesUtils.getLoading(home));
        Device.follow(home, LoginActivity.class);
        // The package name is sent to Backend with a trailing comma, stored as blacklistApp on
        // account 1001.
        assertTrue(Device.await(() -> "com.lexa.fakegps,".equals(backend.find("accounts", "accountId", "1001").getString("blacklistApp"))));
    }

    @Test
    public void healthPageAndAdPageOpenInTheWebView() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_health).performClick();
        WebViewActivity page = Device.follow(home, WebViewActivity.class);
        // The health page URL carries the driver's phone number as the driverTel query parameter.
        assertEquals("http://203.0.113.10:9988/#/?driverTel=13800000001",
                shadowOf((WebView) page.findViewById(R.id.webView2)).getLastLoadedUrl());

        // The banner "cb" holds a pager as its first child; clicking its first page opens the
        // popup ad's imgUrl in the web view.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.getWindow().getDecorView().findViewById(R.id.cb)).getChildAt(0);
        pager.getChildAt(0).performClick();
        page = Device.follow(home, WebViewActivity.class);
        assertEquals(backend.data.getJSONObject("popupAd").getString("imgUrl"),
                shadowOf((WebView) page.findViewById(R.id.webView2)).getLastLoadedUrl());
        assertNull(Device.find(home.getWindow().getDecorView(), "不再显示"));
    }
}
