/*
 * Drives the abnormal-remark screens under Robolectric. Each test adds an order through TestOrders
 * and opens the remark screen, either from the open-orders list or by building the activity with
 * an "order" extra. It then picks a type and a reason from item dialogs and presses ok_tv
 * repeatedly, so each validation toast shows before the missing input is supplied. Success is
 * checked by the final toast and by fields written back into the JSONObject that TestOrders.add
 * returned, or into the report kept by Backend.
 */
package com.galdarix.liip.driver.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.AbnormalRemarksActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.PickUpAbnormalActivity;
import com.galdarix.liip.driver.view.AbnormalSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbnormalRemarksTest {

    /**
     * Formatted once at class load in the default zone, in the same yyyy-MM-dd form the screens
     * write, so expected values are built as TODAY plus a suffix such as " 14:00:00".
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /** Opens the row's 备注 of the order in the open list: the screen its lxFlag calls for. */
    private static <T extends android.app.Activity> T remarks(String bstkd, Class<T> screen) {
        // Search type 3 matches on bstkd, so the order asked for is row 0 and its
        // abnormal_remarks_btn is the one pressed. The settle call lets the new screen finish
        // loading before the caller looks up its fields.
        OrderCenterActivity oc = TestOrders.orderCenter();
        View open = TestOrders.page(oc, 0);
        TestOrders.search(open, 3, bstkd);
        TestOrders.row(open, 0).findViewById(R.id.abnormal_remarks_btn).performClick();
        T a = Device.follow(oc, screen);
        Device.settle(a);
        return a;
    }

    /**
     * Opens the field's item dialog and clicks by position in the most recent AlertDialog, so the
     * index follows that dialog's item order.
     */
    private static void choose(View field, int item) {
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals text exactly, buttons included
     * since Button extends TextView. If several views match, all of them are clicked.
     */
    private static void tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** One camera shot for the photo grid (which takes one tap a second), after the scanner's request was answered. */
    private static void photo(android.app.Activity a) throws Exception {
        // Each call removes one pending started-for-result intent, such as the scanner's, so the
        // loop ends once the queue is empty. Thread.sleep(0) only yields.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            Thread.sleep(0);
        }
        // A full second passes before each shot, so the grid's one-tap-a-second limit accepts it
        // even right after the previous call.
        Thread.sleep(1000);
        Device.photos(a, 1);
    }

    @Test
    public void rescheduleFromTheListSavesTheDayTheHalfDayAndThePhoto() throws Exception {
        // The order carries lpFlag LP; with it, the half-day field lp_text is expected to be
        // visible once the reschedule reason is chosen.
        JSONObject o = TestOrders.add(0, 71520, "lpFlag", "LP");
        AbnormalRemarksActivity a = remarks("BS1520", AbnormalRemarksActivity.class);
        choose(a.findViewById(R.id.chayi_qianshou_type_text), 0); // 客户原因
        choose(a.findViewById(R.id.chayi_qianshou_reason_text), 0); // 客户要求改约
        assertEquals(View.VISIBLE, a.findViewById(R.id.lp_text).getVisibility());
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请选择改约日期", Device.toast());
        a.findViewById(R.id.delaydate_text).performClick();
        // The picker's positive button accepts its preselected day, which is why TODAY is
        // expected. Idling the main looper delivers the picker's result before ok_tv is pressed
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请选择改约时间", Device.toast());
        a.findViewById(R.id.lp_text).performClick();
        // Choosing the afternoon slot is what makes ydStartDates end in 14:00:00 and the
        // description end in 下午.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下午14:00-18:00");
        photo(a);
        a.findViewById(R.id.ok_tv).performClick();
        // The written fields can be read on o because TestOrders.add returned the very object
        // stored in Backend's orders list.
        Device.await(a::isFinishing);
        assertEquals("上传成功！", Device.toast());
        assertEquals(TODAY + " 14:00:00", o.getString("ydStartDates"));
        assertEquals("客户改约至" + TODAY + "下午", o.getString("bespeakDescription"));
        assertEquals(1, o.getJSONArray("remarkFiles").size());
        assertEquals("image/jpeg", o.getJSONArray("remarkFiles").getJSONObject(0).getString("type"));
    }

    @Test
    public void partsReturnNeedsSnThreePhotosAndTheDriverWithinOnePointFiveKm() throws Exception {
        JSONObject o = TestOrders.add(0, 71521);
        // Built directly with the listed order as its extra instead of going through the order
        // list.
        AbnormalRemarksActivity a = Robolectric.buildActivity(AbnormalRemarksActivity.class,
                new Intent().putExtra("order", Device.listed(Device.home(), "BS1521"))).setup().get();
        Device.settle(a);
        choose(a.findViewById(R.id.chayi_qianshou_type_text), 2); // 配件退单
        choose(a.findViewById(R.id.chayi_qianshou_reason_text), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scan_layout).getVisibility());
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入SN码或点击右侧扫码", Device.toast());
        a.findViewById(R.id.order_scan_btn).performClick();
        Device.scan(a, "BH0F3B00012345678901");
        assertEquals("BH0F3B00012345678901", ((EditText) a.findViewById(R.id.order_search_edit)).getText().toString());
        photo(a);
        a.findViewById(R.id.ok_tv).performClick();
        // After one photo the parts return still asks for at least three, so two more are taken
        // before the distance check.
        assertEquals("最少上传三张图片", Device.toast());
        photo(a);
        photo(a);

        Device.setPosition(36.0611, 120.4049); // 1.8 km east of the customer's point
        a.findViewById(R.id.ok_tv).performClick();
        // Beyond 1.5 km no upload happens; an AbnormalSuccessDialog carries the refusal text, and
        // success_btn is pressed before retrying.
        Dialog far = ShadowDialog.getLatestDialog();
        assertTrue(far instanceof AbnormalSuccessDialog);
        assertEquals("司机您好，您的当前位置距离提货点超过1.5千米无法操作异常备注上报",
                ((TextView) far.findViewById(R.id.text)).getText().toString());
        far.findViewById(R.id.success_btn).performClick();

        Device.setPosition(36.0611, 120.3969); // 1.1 km
        a.findViewById(R.id.ok_tv).performClick();
        // The toast is awaited rather than isFinishing, because the result is a dialog with the
        // success message, read after the upload.
        Device.await(() -> Device.toast().equals("上传成功！"));
        // The report is looked up in Backend's abnormalReports by bstkd. The files count is the
        // three photos taken, and snNo is the scanned code.
        JSONObject report = backend.Backend.get().find("abnormalReports", "bstkd", o.getString("bstkd"));
        assertEquals("ST-QD-001", report.getString("resourceCode"));
        assertEquals("BH0F3B00012345678901", report.getString("snNo"));
        assertEquals(3, report.getJSONArray("files").size());
        assertEquals("提单BS1521配件退单成功!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void pickUpOrderReschedulesAndReportsDamageOnItsOwnScreen() throws Exception {
        // lxFlag 3 makes the 备注 button lead to PickUpAbnormalActivity instead of the general
        // remarks screen.
        JSONObject o = TestOrders.add(0, 71522, "lxFlag", "3");
        PickUpAbnormalActivity a = remarks("BS1522", PickUpAbnormalActivity.class);
        choose(a.findViewById(R.id.qujian_chayi_reason_text), 0); // 客户改约
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请选择改约时间", Device.toast());
        a.findViewById(R.id.qujian_chayi_date_text).performClick();
        // Tapping 确定 keeps the dialog's default day, hence TODAY in the label and in the stored
        // dates.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("改约时间：" + TODAY, ((TextView) a.findViewById(R.id.qujian_chayi_date_text)).getText().toString());
        a.findViewById(R.id.ok_tv).performClick();
        Device.await(a::isFinishing);
        assertEquals("改约成功，新的预约时间：" + TODAY + "全天", Device.toast());
        // A whole-day reschedule spans the day: it starts at 00:00:00 in ydStartDates and ends at
        // 23:59:59 in gyDates.
        assertEquals(TODAY + " 00:00:00", o.getString("ydStartDates"));
        assertEquals(TODAY + " 23:59:59", o.getString("gyDates"));

        JSONObject broken = TestOrders.add(0, 71523, "lxFlag", "3");
        PickUpAbnormalActivity b = Robolectric.buildActivity(PickUpAbnormalActivity.class,
                new Intent().putExtra("order", Device.listed(a, "BS1523"))).setup().get();
        Device.settle(b);
        choose(b.findViewById(R.id.qujian_chayi_reason_text), 1); // 货物破损
        b.findViewById(R.id.ok_tv).performClick();
        // The damage reason requires between one and three photos, so submitting with none gives
        // this toast.
        assertEquals("最多上传三张照片，最少上传一张", Device.toast());
        photo(b);
        b.findViewById(R.id.ok_tv).performClick();
        Device.await(b::isFinishing);
        assertEquals("上传成功！", Device.toast());
        assertEquals("货物破损", broken.getString("errorInfo"));
        assertEquals(1, broken.getJSONArray("remarkFiles").size());

        TestOrders.add(0, 71524, "lxFlag", "3");
        PickUpAbnormalActivity parts = Robolectric.buildActivity(PickUpAbnormalActivity.class,
                new Intent().putExtra("order", Device.listed(b, "BS1524"))).setup().get();
        Device.settle(parts);
        // Index 3 shows the scan button on this screen too; only the scanned SN in the edit text
        // is checked, and nothing is submitted.
        choose(parts.findViewById(R.id.qujian_chayi_reason_text), 3); // 配件退件
        parts.findViewById(R.id.order_scan_btn).performClick();
        Device.scan(parts, "BH0F3B00012345678901");
        assertEquals("BH0F3B00012345678901", ((EditText) parts.findViewById(R.id.order_search_edit)).getText().toString());
    }
}
