/*
 * Drives a driver collecting payment for an order through Robolectric. The path runs from the
 * order's service-item list, through the 代收 row, to the trade screen, a chosen payment channel and
 * the QR payment screen. The backend that Device.prepare returns is kept per test and queried
 * afterwards for the trade request the app sent and for the order's payment and completion fields.
 * ZXing decodes the shown QR bitmap so it can be compared with the request's returnUrl. One test
 * checks that confirming only succeeds once the backend marks the request paid; the other saves,
 * shares and cancels the code.
 */
package com.galdarix.liip.driver.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.PaymentSuccessActivity;
import com.galdarix.liip.driver.ui.QRCodePaymentActivity;
import com.galdarix.liip.driver.ui.ServiceItemActivity;
import com.galdarix.liip.driver.ui.TradeDetailActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;
import backend.Services;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectPaymentTest {

    /**
     * Read after the UI steps to check what the app stored; replaced before every test by setUp.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
    }

    /** The order's service items, then 代收 and 确认收款 with the channel: the payment QR screen. */
    private QRCodePaymentActivity collect(String bstkd, int channel) throws Exception {
        Device.home();
        // The item list is opened directly with the order Device.listed returns for the bstkd,
        // rather than by navigating the order list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ServiceItemActivity.class)
                .putExtra("order", Device.listed(RuntimeEnvironment.getApplication(), bstkd));
        // setup() takes the activity through create, start and resume, so its views exist before
        // settling.
        ServiceItemActivity items = Robolectric.buildActivity(ServiceItemActivity.class, open).setup().get();
        Device.settle(items);
        // The pull-to-refresh widget wraps the real list; getRefreshableView gives the ViewGroup
        // whose rows Device.row searches.
        ViewGroup rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) items.findViewById(R.id.service_item_list))
                .getRefreshableView();
        Device.row(rows, "1、代收").findViewById(R.id.service_item_list_item_btn).performClick();
        // Waits until the start intent is recorded, since Device.follow builds the next screen
        // from it.
        Device.await(() -> shadowOf(items).peekNextStartedActivity() != null);
        TradeDetailActivity trade = Device.follow(items, TradeDetailActivity.class);
        // channel is a radio-button id such as R.id.weixin_rb or R.id.zhifubao_rb; it must be
        // clicked before pay_tv so the request carries that payment type.
        trade.findViewById(channel).performClick();
        trade.findViewById(R.id.pay_tv).performClick();
        QRCodePaymentActivity qr = Device.follow(trade, QRCodePaymentActivity.class);
        // The QR image is filled in after the screen starts, so the helper waits for a drawable
        // before settling and returning.
        Device.await(() -> ((ImageView) qr.findViewById(R.id.qrcode_pay_img)).getDrawable() != null);
        Device.settle(qr);
        return qr;
    }

    /**
     * Scans every request and keeps overwriting, so the last request for the bill wins; returns
     * null when none matches.
     */
    private JSONObject request(int trackingBillId) {
        JSONObject last = null;
        for (Object r : backend.list("tradeRequests")) {
            if (((JSONObject) r).getIntValue("trackingBillId") == trackingBillId) {
                last = (JSONObject) r;
            }
        }
        return last;
    }

    /**
     * Copies the bitmap into an ARGB pixel array and runs ZXing's QR reader over it; it throws if
     * the drawable is not a BitmapDrawable or no code is found.
     */
    private static String decode(ImageView img) throws Exception {
        Bitmap bm = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        // The stride equals the width, so rows are packed back to back in px.
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    @Test
    public void qrCodeIsPaidOnlyWhenThePlatformSaysSo() throws Exception {
        QRCodePaymentActivity qr = collect("BS0025", R.id.weixin_rb);
        JSONObject req = request(70025);
        // The WeChat channel must produce a WECHAT request, and the QR must encode exactly that
        // request's returnUrl.
        assertEquals("WECHAT", req.getString("paymentType"));
        assertEquals(req.getString("returnUrl"), decode(qr.findViewById(R.id.qrcode_pay_img)));
        assertTrue(Device.texts(qr), Device.texts(qr).contains("￥1500.00\n微信扫一扫，向我付款"));

        // Confirming before payment only shows the not-yet-paid dialog, and the order's payste
        // stays "0".
        qr.findViewById(R.id.qrcode_pay_success_btn).performClick();
        Device.await(() -> Device.texts(ShadowDialog.getLatestDialog()).contains("客户尚未完成支付，请稍后再查询"));
        assertEquals("0", backend.find("orders", "trackingBillId", 70025).getString("payste"));

        // The backend call must report success before the second confirmation can succeed.
        assertTrue(Services.markPaid(backend, req.getString("requestNo")));
        qr.findViewById(R.id.qrcode_pay_success_btn).performClick();
        Device.await(() -> shadowOf(qr).peekNextStartedActivity() != null);
        PaymentSuccessActivity done = Device.follow(qr, PaymentSuccessActivity.class);
        assertTrue(Device.texts(done), Device.texts(done).contains("成功收款：￥1500.00"));
        // A paid collection leaves every position of the completion flags at "0".
        assertEquals("000000000", backend.find("orders", "trackingBillId", 70025).getString("fwCompleteFlag"));
    }

    @Test
    public void qrCodeCanBeSavedSharedAndCancelled() throws Exception {
        QRCodePaymentActivity qr = collect("BS0026", R.id.zhifubao_rb);
        qr.findViewById(R.id.qrcode_pay_save_pic_btn).performClick();
        Device.await(() -> true);
        // The image is saved under external storage in ERCI/IMAGE, named from the bstkd followed
        // by the channel name; a non-empty file shows the bitmap was written.
        File saved = new File(Environment.getExternalStorageDirectory(), "ERCI/IMAGE/BS0026ALIPAY.jpg");
        assertTrue(saved.length() > 0);

        qr.findViewById(R.id.qrcode_pay_for_another_tv).performClick();
        // Sharing goes through ShareSDK; the test waits for the success toast, then checks that
        // the shared image path points to a non-empty file.
        Device.await(() -> "微信分享成功".equals(Device.toast()));
        assertTrue(new File(Platform.getLastShareParams().getImagePath()).length() > 0);

        qr.findViewById(R.id.cancel_pay_tv).performClick();
        // Cancelling asks for confirmation in the common dialog; OK finishes the screen and sets
        // the trade request's status to "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        Device.await(qr::isFinishing);
        assertEquals("取消成功", Device.toast());
        assertEquals("2", request(70026).getString("status"));
    }
}
