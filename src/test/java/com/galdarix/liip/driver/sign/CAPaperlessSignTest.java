/*
 * Robolectric tests for paperless signing: a receiver code check followed by a handwritten
 * signature, a batch sign that times out and is queued offline, and a replenish upload of a paper
 * photo. quickSign opens an order's detail through the home scan. openSign builds CASignActivity
 * from the intent the confirm screen sent and checks the asset page it loads. signOnPage acts as
 * that page by calling the ca JavaScript interface's getData with an image and strokes. A test
 * raises the SIGN endpoint's delay, and tearDown puts it back to 0.
 */
package com.galdarix.liip.driver.sign;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.ui.CAAddUploadActivity;
import com.galdarix.liip.driver.ui.CAConfirmActivity;
import com.galdarix.liip.driver.ui.CAMultiDetailActivity;
import com.galdarix.liip.driver.ui.CASignActivity;
import com.galdarix.liip.driver.ui.CASingleDetailActivity;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Scanner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CAPaperlessSignTest {

    /**
     * Endpoint path used only to set its response delay on the backend.
     */
    private static final String SIGN = "/liip/rest/secondary/order/signIn4PaperLessNew";
    /**
     * One stroke of three points; a non-empty strokes array passes the app's check, while an empty
     * one gets the 请您签字 toast.
     */
    private static final String STROKES = "{\"strokes\":[[[10,10],[40,35],[80,20]]]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
    }

    @After
    public void tearDown() {
        // Resets the delay after each test so a slow sign endpoint does not carry into the next
        // test.
        backend.delay(SIGN, 0);
    }

    private JSONObject order(int id) {
        return backend.find("orders", "trackingBillId", id);
    }

    /** Home 扫码 with the order's number: the quick sign opens the order's paperless detail. */
    private CASingleDetailActivity quickSign(String bstkd) {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_kq_tv).performClick();
        Device.scan(home, bstkd);
        // The scan is handled asynchronously, so the test waits for a started intent before
        // following it.
        Device.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        CASingleDetailActivity detail = Device.follow(home, CASingleDetailActivity.class);
        Device.settle(detail);
        return detail;
    }

    /** Opens the signing screen: it loads the project's page, whose init() clears it and getData() hands the signature to ca. */
    private static CASignActivity openSign(Activity from) throws Exception {
        // Only create() runs at first, so the URL loaded in onCreate can be checked before start
        // and resume load init().
        ActivityController<CASignActivity> opened =
                Robolectric.buildActivity(CASignActivity.class, shadowOf(from).getNextStartedActivity()).create();
        String url = shadowOf((WebView) opened.get().findViewById(R.id.ca_sign_wb)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        String page = new Scanner(opened.get().getAssets().open(url.substring(22)), "UTF-8").useDelimiter("\\A").next();
        // The page must define init and getData and call ca.getData, the bridge that signOnPage
        // calls directly.
        assertTrue(page.contains("function init()") && page.contains("function getData()") && page.contains("ca.getData("));
        opened.start().postCreate(null).resume().visible();
        // After resume the activity calls the page's init(), which clears the pad.
        assertEquals("javascript:init()", shadowOf((WebView) opened.get().findViewById(R.id.ca_sign_wb)).getLastLoadedUrl());
        return opened.get();
    }

    /** What the driver's 提交 asks of the signature page, and what the page then does: hands the image and the strokes to the app. */
    private static void signOnPage(CASignActivity sign, String strokes) throws Exception {
        sign.findViewById(R.id.ca_sign_submit_tv).performClick();
        // Submit only asks the page for its data; the app acts when the page calls back through
        // ca.
        assertEquals("javascript:getData()", shadowOf((WebView) sign.findViewById(R.id.ca_sign_wb)).getLastLoadedUrl());
        Object page = shadowOf((WebView) sign.findViewById(R.id.ca_sign_wb)).getJavascriptInterface("ca");
        // The interface object is typed as Object here, so getData is reached by reflection.
        Method getData = page.getClass().getMethod("getData", String.class, String.class);
        getData.setAccessible(true);
        // The first argument is an image data URL and the second is the strokes JSON the app
        // checks.
        getData.invoke(page, "data:image/png;base64,iVBORw0KGgo=", strokes);
    }

    /** Waits until the app starts the screen (the order centre is another job's: it is not opened here). */
    private static boolean reached(Activity a, Class<?> screen) {
        // Tries three waits in a row; only the first started activity is compared, and false is
        // returned when nothing starts.
        for (int i = 0; i < 3; i++) { // up to 45 s: a timed-out request takes Volley 24 s
            if (Device.await(() -> shadowOf(a).peekNextStartedActivity() != null)) {
                return screen.getName().equals(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
        return false;
    }

    @Test
    public void receiverCodeAndSignatureSignTheOrder() throws Exception {
        CASingleDetailActivity detail = quickSign("BS0020");
        assertTrue(Device.texts(detail), Device.texts(detail).contains("周敏"));
        detail.findViewById(R.id.ca_single_confirm_btn).performClick();
        CAConfirmActivity confirm = Device.follow(detail, CAConfirmActivity.class);
        confirm.findViewById(R.id.ca_sign_btn).performClick();

        // A wrong code is refused with a toast, and no screen is started.
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.check_code_et);
        code.setText("000000");
        ShadowDialog.getLatestDialog().findViewById(R.id.check_code_ok_btn).performClick();
        assertEquals("请填写正确的验证码", Device.toast());
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        // 重新发送, then the dialog is closed and opened again: it takes the code the receiver got last
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        // resend_btn requests a new code; the code the backend then holds on the order is the one
        // typed next.
        first.findViewById(R.id.resend_btn).performClick();
        Device.await(() -> "发送成功".equals(Device.toast()));
        // Cancelling and reopening shows that a fresh dialog accepts the resent code.
        first.cancel();
        confirm.findViewById(R.id.ca_sign_btn).performClick();
        code = ShadowDialog.getLatestDialog().findViewById(R.id.check_code_et);
        // The checkCode on the backend order is the code the receiver was sent.
        code.setText(order(70020).getString("checkCode"));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_code_ok_btn).performClick();
        CASignActivity sign = openSign(confirm);

        // An empty strokes array is refused with a toast.
        signOnPage(sign, "{\"strokes\":[]}");
        assertEquals("请您签字！", Device.toast());
        signOnPage(sign, STROKES);
        // the receiver has not ticked 送货安装: the stand-in warns, the driver signs anyway
        Device.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn) != null);
        // While the warning is still open the order is incomplete; it becomes complete once the
        // driver confirms.
        assertEquals("0", order(70020).getString("completeFlag"));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        assertTrue(reached(sign, OrderCenterActivity.class));
        assertEquals("上传完成，签收成功！", Device.toast());
        assertEquals("1", order(70020).getString("completeFlag"));
        // The paperless sign method is recorded on the order.
        assertEquals("SIGN.PAPERLESS.0000", order(70020).getString("signMethod"));
    }

    @Test
    public void batchSignTimingOutIsKeptOfflineAndRefusesReplenishing() throws Exception {
        Device.home();
        // The batch detail is built straight from an intent carrying the listed order for BS0021,
        // bypassing the order list.
        Intent batch = new Intent(RuntimeEnvironment.getApplication(), CAMultiDetailActivity.class)
                .putExtra("order", Device.listed(RuntimeEnvironment.getApplication(), "BS0021"));
        CAMultiDetailActivity multi = Robolectric.buildActivity(CAMultiDetailActivity.class, batch).setup().get();
        Device.settle(multi);
        ViewGroup rows = multi.findViewById(R.id.ca_multi_list);
        // Two rows, both ticked below, so the batch covers two bills.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        multi.findViewById(R.id.ca_multi_confirm_btn).performClick();
        CAConfirmActivity confirm = Device.follow(multi, CAConfirmActivity.class);
        confirm.findViewById(R.id.ca_sign_btn).performClick();
        CASignActivity sign = Device.follow(confirm, CASignActivity.class);

        // A 40 s delay makes the sign request time out, which sends the batch to the offline
        // queue.
        backend.delay(SIGN, 40000);
        signOnPage(sign, STROKES);
        assertTrue(reached(sign, OrderCenterActivity.class));
        assertEquals("连接超时，已转入离线", Device.toast());
        // One queued entry holds both tracking bill ids joined by a comma, and its parameters
        // include the strokes.
        List<OffLineOrder> queued = new OffLineOrdersDao(sign).queryByAccountId("1001");
        assertEquals(1, queued.size());
        assertEquals("70021,70027", queued.get(0).getTrackingBillIdsStr());
        assertTrue(queued.get(0).getParam().contains("strokes"));

        // Replenishing is refused while the order waits in the offline queue, and no screen is
        // started.
        multi.findViewById(R.id.add_upload).performClick();
        assertEquals("离线待传订单列表里已经存在此订单，暂时不可以进行补传操作！", Device.toast());
        assertNull(shadowOf(multi).peekNextStartedActivity());
    }

    @Test
    public void replenishingSendsThePaperPhotoAndReason() throws Exception {
        CASingleDetailActivity detail = quickSign("BS0022");
        detail.findViewById(R.id.add_upload).performClick();
        CAAddUploadActivity upload = Device.follow(detail, CAAddUploadActivity.class);
        // Adds one photo to the upload screen before the reason is typed.
        Device.photos(upload, 1);
        ((EditText) upload.findViewById(R.id.ca_edit)).setText("客户手机没电，纸质签收");
        upload.findViewById(R.id.ca_img_upload_btn).performClick();
        assertTrue(reached(upload, OrderCenterActivity.class));
        assertEquals("上传成功！", Device.toast());
        JSONObject o = order(70022);
        // A replenish gets its own sign method, and its remark and a JPEG file are stored on the
        // order.
        assertEquals("SIGN.PAPERLESS.REPLENISH.0000", o.getString("signMethod"));
        assertEquals("客户手机没电，纸质签收", o.getString("replenishRemark"));
        assertEquals("image/jpeg", o.getJSONArray("replenishFiles").getJSONObject(0).getString("type"));
    }
}
