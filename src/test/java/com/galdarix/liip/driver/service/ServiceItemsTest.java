/*
 * Tests the per-order service items a driver must finish before signing, checked against the
 * backend's orders table. Each finished item sets one position of the order's nine-character
 * fwCompleteFlag to "0", which the tests read through flags. Quick sign scans an order code and
 * then walks the screens in turn, ending with installation and the signing detail. The list test
 * completes items from ServiceItemActivity rows, including a forced SN binding that needs a photo.
 * The B2B test checks the added-service form's validation and what it stores.
 */
package com.galdarix.liip.driver.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Reason;
import com.galdarix.liip.driver.ui.B2BSpecialServiceActivity;
import com.galdarix.liip.driver.ui.B2CSpecialServiceActivity;
import com.galdarix.liip.driver.ui.BandCardActivity;
import com.galdarix.liip.driver.ui.BandingActivity;
import com.galdarix.liip.driver.ui.CASingleDetailActivity;
import com.galdarix.liip.driver.ui.GuipinActivity;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.InstallActivity;
import com.galdarix.liip.driver.ui.ScanActivity;
import com.galdarix.liip.driver.ui.ServiceItemActivity;
import com.galdarix.liip.driver.ui.TestMachineActivity;
import com.galdarix.liip.driver.ui.UploadImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemsTest {

    /**
     * Replaced before each test by setUp; queried for order rows after the UI steps.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
    }

    /**
     * '1' marks a position still due and '0' a done one, as the assertion sequence shows.
     */
    private String flags(int id) {
        return backend.find("orders", "trackingBillId", id).getString("fwCompleteFlag");
    }

    /** Presses the button of the alert dialog on top (确定 / 上传照片 ...). */
    private static void press(int which) {
        // Casts to the platform android.app.AlertDialog, so the dialog on top must be of that
        // class.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(which).performClick();
        Device.await(() -> true);
    }

    /**
     * Waits for the start intent, builds the started screen and settles it before returning.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Device.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        T a = Device.follow(from, screen);
        Device.settle(a);
        return a;
    }

    /**
     * Android matches views whose text or content description contains the string, ignoring case;
     * the method throws IndexOutOfBoundsException when nothing matches.
     */
    private static View withText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** 确定绑定 and its confirmation; waits for the stand-in's answer in the alert. */
    private static void bind(BandingActivity band, String message) {
        // Clicks 确定绑定, confirms, then waits until the latest alert's message equals the expected
        // answer; the caller presses that alert's button.
        band.findViewById(R.id.bangding_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Device.await(() -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void quickSignWalksTheItemsInTheCodesOrderAndEndsAtSigning() throws Exception {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_kq_tv).performClick();
        // Answers the home screen's scan with bstkd BS0023.
        Device.scan(home, "BS0023");

        BandingActivity band = next(home, BandingActivity.class); // bit 2 first
        withText(band, "扫码").performClick();
        // Returning from the scanner without a code leaves the binding screen open, so a second
        // scan can supply the SN.
        Device.returnResult(band, Device.follow(band, ScanActivity.class)); // backed out without a code
        withText(band, "扫码").performClick();
        Device.scan(band, "CE0JB1E0012345678901");
        bind(band, "绑定成功");
        press(DialogInterface.BUTTON_POSITIVE);
        // After binding, positions 0, 4, 5 and 6 are still "1".
        assertEquals("100011100", flags(70023));

        BandCardActivity card = next(band, BandCardActivity.class); // then 4
        Device.photos(card, 1);
        card.findViewById(R.id.band_card_img_upload_btn).performClick();
        TestMachineActivity td = next(card, TestMachineActivity.class); // 3 is not due: 5
        // Position 4 is cleared by the card upload.
        assertEquals("100001100", flags(70023));
        td.findViewById(R.id.test_machine_first_sel_tv).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.reason_list);
        // The reason list is searched by text, and the 通电正常 entry is clicked.
        for (int i = 0; i < options.getCount(); i++) {
            if ("通电正常".equals(((Reason) options.getItemAtPosition(i)).getReason())) {
                options.performItemClick(null, i, i);
            }
        }
        td.findViewById(R.id.test_machine_submit_btn).performClick();

        GuipinActivity valuables = next(td, GuipinActivity.class); // 6
        // Position 5 is cleared by the machine test.
        assertEquals("100000100", flags(70023));
        Device.photos(valuables, 1);
        valuables.findViewById(R.id.upload_btn).performClick();
        // One photo is refused; a second one brings the count to the required two.
        assertEquals("请最少上传2张图片", Device.toast());
        Device.photos(valuables, 1);
        valuables.findViewById(R.id.upload_btn).performClick();

        InstallActivity install = next(valuables, InstallActivity.class); // 0 last
        // Position 6 is cleared; only position 0 remains.
        assertEquals("100000000", flags(70023));
        install.findViewById(R.id.already_btn).performClick();
        next(install, CASingleDetailActivity.class);
        JSONObject o = backend.find("orders", "trackingBillId", 70023);
        // Installation clears the last position, and the stored SN, test result, two valuables
        // files and install flag are checked.
        assertEquals("000000000", o.getString("fwCompleteFlag"));
        assertEquals("0", o.getString("fwAdd1"));
        assertEquals("CE0JB1E0012345678901", o.getJSONArray("snList").getJSONObject(0).getString("barCode"));
        assertEquals("SERVICE.TD.ZT.0001", o.getJSONObject("tdResult").getString("tdzt"));
        assertEquals(2, o.getJSONArray("valuablesFiles").size());
        assertEquals("1", o.getString("installFlag"));
    }

    /** Taps 待操作 on the list row with this title. */
    private static void tapItem(ServiceItemActivity list, String title) {
        // Only the list's current child views are searched.
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.service_item_list))
                .getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.service_item_list_item_text);
            // Every row whose text ends with the title has its button clicked.
            if (text != null && text.getText().toString().endsWith(title)) {
                rows.getChildAt(i).findViewById(R.id.service_item_list_item_btn).performClick();
            }
        }
    }

    @Test
    public void itemsDoneFromTheListClearTheirFlagsAndOpenSigning() throws Exception {
        Device.home();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ServiceItemActivity.class)
                .putExtra("order", Device.listed(RuntimeEnvironment.getApplication(), "BS0024"));
        org.robolectric.android.controller.ActivityController<ServiceItemActivity> controller =
                Robolectric.buildActivity(ServiceItemActivity.class, open).setup();
        ServiceItemActivity list = controller.get();
        Device.settle(list);
        // All three items start as 待操作.
        assertTrue(Device.texts(list), Device.texts(list).contains("1、绑定\n待操作\n2、返单\n待操作\n3、特殊服务\n待操作"));
        Dialog before = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.sign_btn).performClick(); // items open: 签收 does nothing
        // The same dialog object is still on top, so no dialog was opened.
        assertSame(before, ShadowDialog.getLatestDialog());

        tapItem(list, "返单");
        UploadImageActivity receipt = next(list, UploadImageActivity.class);
        Device.photos(receipt, 1);
        receipt.findViewById(R.id.send).performClick();
        Device.await(receipt::isFinishing);
        // The receipt upload leaves "001000010".
        assertEquals("001000010", flags(70024));

        tapItem(list, "特殊服务");
        B2CSpecialServiceActivity special = next(list, B2CSpecialServiceActivity.class);
        special.findViewById(R.id.rgsl_check).performClick();
        special.findViewById(R.id.submit_tv).performClick();
        // Checking the carry-upstairs option without a quantity is refused.
        Device.await(() -> "请填写正确的人工搬运上楼数量".equals(Device.toast()));
        ((EditText) special.findViewById(R.id.rgsl_edit)).setText("2");
        special.findViewById(R.id.submit_tv).performClick();
        Device.await(special::isFinishing);
        // Position 7 is cleared by the special service.
        assertEquals("001000000", flags(70024));

        tapItem(list, "绑定");
        BandingActivity band = next(list, BandingActivity.class);
        ViewGroup row = (ViewGroup) ((ViewGroup) band.findViewById(R.id.bangding_list)).getChildAt(0);
        ((EditText) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).setText("SN0001"); // the row's SN field
        // A mismatched SN makes the backend offer a forced binding with a photo.
        bind(band, "条码SN0001与物料不匹配，是否拍照强制绑定？");
        press(DialogInterface.BUTTON_POSITIVE); // 上传照片
        band.findViewById(R.id.bangding_btn).performClick();
        // Trying again before adding a photo is refused with the toast.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("强制上传请上传照片！", Device.toast());
        Device.photos(band, 1);
        bind(band, "强制绑定成功，待审核");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(band.isFinishing());
        // The forced binding clears position 2, leaving no item due.
        assertEquals("000000000", flags(70024));

        // Pausing and resuming the controller makes the list show the new states.
        controller.pause().resume();
        Device.settle(list);
        assertTrue(Device.texts(list), Device.texts(list).contains("1、绑定\n已完成\n2、返单\n已完成\n3、特殊服务\n已完成"));
        list.findViewById(R.id.sign_btn).performClick();
        // With every item done, 签收 asks for the signing method.
        assertEquals("请选择签收方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void addedB2BServicesNeedAnOptionAndAPhoto() throws Exception {
        Device.home();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), B2BSpecialServiceActivity.class)
                .putExtra("trackingBillId", "70024").putExtra("bstkd", "BS0024").putExtra("source", "HAIER");
        B2BSpecialServiceActivity b2b = Robolectric.buildActivity(B2BSpecialServiceActivity.class, open).setup().get();
        Device.settle(b2b);
        assertTrue(Device.texts(b2b), Device.texts(b2b).contains("搬运上楼\n拆除包装\n旧机搬离"));
        b2b.findViewById(R.id.submit_tv).performClick();
        // Validation checks for an option first, then for a photo.
        assertEquals("请至少选择一项服务内容", Device.toast());
        withText(b2b, "旧机搬离").performClick();
        b2b.findViewById(R.id.submit_tv).performClick();
        assertEquals("请上传至少一张增值服务照片", Device.toast());
        Device.photos(b2b, 1);
        b2b.findViewById(R.id.submit_tv).performClick();
        Device.await(b2b::isFinishing);
        assertEquals("增值服务提交成功", Device.toast());
        JSONObject done = backend.find("orders", "trackingBillId", 70024).getJSONObject("b2bServices");
        // The chosen option is stored by its meta value, together with the one uploaded photo.
        assertEquals("B2B.JJ.0001", done.getJSONArray("items").getJSONObject(0).getString("metaValue"));
        assertEquals(1, done.getJSONArray("files").size());
    }
}
