/*
 * Robolectric tests for the loading and unloading photo screens, run on a 2400dp-tall display.
 * setUp opens home, starts GpsService and waits until a latitude other than "0" is stored. Helpers
 * open ZXPActivity, search a dispatch in the loading tab, tick a bill row by walking the view tree
 * for its dispatch number and state, and run the upload screen: an empty send is refused, then a
 * photo is picked and its watermarked copy is sent. Tests check the flags and records the backend
 * keeps, including the distance rule for unloading.
 */
package com.galdarix.liip.driver.zxp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.service.GpsService;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.ZXPActivity;
import com.galdarix.liip.driver.ui.ZXPUploadActivity;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 装卸拍: 车到月台 and 司机发车 at the warehouse, 卸货 within 1.5 km of the unloading point, each with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ZxpTest {

    private Backend backend;
    private HomeNActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
        home = Device.home();
        Device.startService(home, GpsService.class);
        // The tests need a position; the stored latitude stays "0" until the service writes one.
        assertTrue(Device.await(() -> !"0".equals(SharedPreferencesUtils.getLat(home))));
    }

    private ZXPActivity open() {
        Device.tap(home.findViewById(R.id.home_n_zxp_tv));
        ZXPActivity zxp = Device.follow(home, ZXPActivity.class);
        Device.settle(zxp);
        return zxp;
    }

    /** Looks a dispatch up in the loading tab, as the driver types it and presses search. */
    private static void search(ZXPActivity zxp, String peiche) {
        android.widget.EditText et = page(zxp, 0).findViewById(R.id.peiche_et);
        et.setText(peiche);
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Device.settle(zxp);
    }

    private static View page(ZXPActivity zxp, int tab) {
        // Takes pages from the fragment manager's list, relying on its order matching the tabs: 0
        // loading, 1 unloading.
        return zxp.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /** Ticks the first bill row of the dispatch shown in the given state (待靠台, 待装货, 待卸货). */
    private static boolean tick(View v, String peiche, String state) {
        // Matches a peiche_tv holding the dispatch number, then checks zhuangtai_tv on its parent
        // row; a row in another state is skipped and the walk goes on.
        if (v.getId() == R.id.peiche_tv && peiche.equals(((TextView) v).getText().toString())) {
            View row = (View) v.getParent();
            if (state.equals(((TextView) row.findViewById(R.id.zhuangtai_tv)).getText().toString())) {
                row.findViewById(R.id.checkbox).performClick();
                return true;
            }
        }
        // Depth-first over children, stopping at the first ticked row, so each call ticks at most
        // one row.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tick(((ViewGroup) v).getChildAt(i), peiche, state)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject state(Backend b, long trackingBillId) {
        return b.find("zxpBills", "trackingBillId", trackingBillId);
    }

    /** Takes a photo on the upload screen the list opened and sends it; returns the watermarked copy the app made. */
    private static File upload(ZXPActivity zxp, int zxpFlag) throws Exception {
        ZXPUploadActivity up = Device.follow(zxp, ZXPUploadActivity.class);
        // The tests use zxpFlag 1 for platform arrival, 2 for departure and 3 for unloading
        // arrival.
        assertEquals(zxpFlag, up.getIntent().getIntExtra("zxpFlag", 0));
        Device.tap(up.findViewById(R.id.zxp_upload_send));
        // Sending before any photo is added is refused.
        assertEquals("请上传图片", Device.toast());
        RecyclerView tiles = up.findViewById(R.id.rv_img);
        Device.pause();
        tiles.getChildAt(0).performClick();
        File photo = Device.photo("zxp" + zxpFlag + ".jpg");
        Device.pickPhoto(up, photo);
        ImageShowView shown = up.findViewById(R.id.layout_show);
        // The watermark is made asynchronously; waiting for getWaterPath ensures the send below
        // uses the watermarked copy.
        assertTrue(Device.await(() -> shown.getListImg().size() == 1 && shown.getListImg().get(0).getWaterPath() != null));
        Device.tap(up.findViewById(R.id.zxp_upload_send));
        // Returned so a test can compare the uploaded size with the watermarked file.
        return new File(shown.getListImg().get(0).getWaterPath());
    }

    @Test
    public void vehicleArrivesAtThePlatformThenDepartsWithPhotos() throws Exception {
        ZXPActivity zxp = open();
        assertTrue(Device.texts(zxp), Device.texts(zxp).contains("装车仓库：青岛中心仓"));
        search(zxp, "PC0004");
        assertTrue(tick(page(zxp, 0), "PC0004", "待靠台"));
        Device.tap(page(zxp, 0).findViewById(R.id.che_dao_yue_tai_tv));
        File watermarked = upload(zxp, 1);
        assertTrue(Device.toast(), Device.await(() -> "上传成功！".equals(Device.toast())));
        assertEquals("1", state(backend, 70012).getString("arrivedUploadFlag"));
        // The last zxpPhotos entry is this upload.
        JSONObject sent = backend.list("zxpPhotos").getJSONObject(backend.list("zxpPhotos").size() - 1);
        assertEquals("1", sent.getString("zxpFlag"));
        assertEquals("WH-QD-01", sent.getString("area"));
        JSONObject file = sent.getJSONArray("files").getJSONObject(0);
        assertEquals("image0.jpg", file.getString("name"));
        assertEquals("image/jpeg", file.getString("contentType"));
        // Equal sizes show that the watermarked copy was sent, not the original photo.
        assertEquals(watermarked.length(), file.getLongValue("size"));

        // the refresh broadcast brings the bill back as 待装货; 司机发车 takes it off the loading list
        Device.settle(zxp);
        assertTrue(tick(page(zxp, 0), "PC0004", "待装货"));
        Device.tap(page(zxp, 0).findViewById(R.id.si_ji_fa_che_tv));
        upload(zxp, 2);
        assertTrue(Device.toast(), Device.await(() -> "1".equals(state(backend, 70012).getString("leaveUploadFlag"))));
        // After departure the screen shows the dispatch's unloading warehouse.
        assertTrue(Device.await(() -> Device.texts(zxp).contains("卸车仓库：即墨网点")));
    }

    @Test
    public void platformComesBeforeDeparture() throws Exception {
        // Marking 70007 as arrived before the screen opens makes it appear as 待装货.
        state(backend, 70007).put("arrivedUploadFlag", "1");
        ZXPActivity zxp = open();
        search(zxp, "PC0003");
        assertTrue(tick(page(zxp, 0), "PC0003", "待装货"));
        Device.tap(page(zxp, 0).findViewById(R.id.che_dao_yue_tai_tv));
        assertEquals("待装货不能操作车到月台，请取消后再进行操作！", Device.toast());
        assertNull(shadowOf(zxp).getNextStartedActivity());

        // 发车 of a bill not yet at the platform: the driver is told the order, then may go on
        assertTrue(tick(page(zxp, 0), "PC0003", "待装货"));
        // The first tick clears the 待装货 row and the second ticks the 待靠台 row, so departure is
        // requested for a bill not yet at the platform.
        assertTrue(tick(page(zxp, 0), "PC0003", "待靠台"));
        Device.tap(page(zxp, 0).findViewById(R.id.si_ji_fa_che_tv));
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(zxp) + shadowOf(warning).getTitle(), warning.isShowing());
        assertTrue(Device.texts(warning.getWindow().getDecorView()).contains("车辆抵达月台装货时应先操作车到月台，请下次按顺序操作！"));
        Device.tap(Device.find(warning.getWindow().getDecorView(), "确定"));
        upload(zxp, 2);
        assertTrue(Device.toast(), Device.await(() -> "上传成功！".equals(Device.toast())));
        assertEquals("1", state(backend, 70008).getString("leaveUploadFlag"));
    }

    @Test
    public void unloadingOnlyWithinOneAndAHalfKilometres() throws Exception {
        ZXPActivity zxp = open();
        // xh_rb switches the screen to the unloading tab.
        Device.tap(zxp.findViewById(R.id.xh_rb));
        Device.settle(zxp);
        View unload = page(zxp, 1);
        // the warehouse picker leaves only the chosen warehouse's bills on the list
        pickWarehouse(zxp, unload, "李沧网点");
        assertTrue(Device.texts(unload).contains("卸车仓库：李沧网点"));
        assertFalse(Device.texts(unload), Device.texts(unload).contains("卸车仓库：青岛市南网点"));
        pickWarehouse(zxp, unload, "全部卸货仓库");
        // 李沧网点 is 11 km away: the app tells the distance, records where the driver was, and does not unload
        View far = group(unload, "卸车仓库：李沧网点");
        far.findViewById(R.id.out_button).performClick();
        Device.tap(unload.findViewById(R.id.che_liang_dao_da_tv));
        // Counted before the upload, so the record this attempt adds sits at that index.
        int recorded = backend.list("zxpUnloadGps").size();
        upload(zxp, 3);
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        String told = Device.texts(warning.getWindow().getDecorView());
        // Only the distance's first decimal digit is checked, since the rest depends on the exact
        // position.
        assertTrue(told, told.contains("司机您好，您的当前位置距离卸货仓库11.") && told.contains("千米,超过1.5千米无法操作车辆抵达"));
        Device.tap(Device.find(warning.getWindow().getDecorView(), "确定"));
        assertTrue(Device.await(() -> backend.list("zxpUnloadGps").size() > recorded));
        JSONObject gps = backend.list("zxpUnloadGps").getJSONObject(recorded);
        // validFlag 0 marks an out-of-range attempt, and the latitude recorded is the one the
        // service stored.
        assertEquals("0", gps.getString("validFlag"));
        assertEquals(SharedPreferencesUtils.getLat(home), gps.getString("curLatitude"));
        assertEquals("0", state(backend, 70005).getString("unloadFlag"));

        // 青岛市南网点's sign point is 0.7 km away: the photos go up with that point and the bills are unloaded
        far.findViewById(R.id.out_button).performClick();
        group(unload, "卸车仓库：青岛市南网点").findViewById(R.id.out_button).performClick();
        Device.tap(unload.findViewById(R.id.che_liang_dao_da_tv));
        upload(zxp, 3);
        assertTrue(Device.toast(), Device.await(() -> "上传成功！".equals(Device.toast())));
        assertEquals("1", state(backend, 70001).getString("unloadFlag"));
        JSONArray sent = backend.list("zxpPhotos");
        // The photos carry the near warehouse's sign point code.
        assertEquals("ST-QD-001", sent.getJSONObject(sent.size() - 1).getString("resourceCode"));
    }

    private static void pickWarehouse(ZXPActivity zxp, View page, String name) {
        Device.tap(page.findViewById(R.id.cangku_tv));
        Device.tapItem(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
        Device.settle(zxp);
    }

    /** The warehouse group of the list with the given title. */
    private static View group(View v, String title) {
        View hit = Device.find(v, title);
        // Climbs from the title view to the first ancestor that holds an out_button, which is
        // taken as the group.
        while (hit.findViewById(R.id.out_button) == null) {
            hit = (View) hit.getParent();
        }
        return hit;
    }
}
