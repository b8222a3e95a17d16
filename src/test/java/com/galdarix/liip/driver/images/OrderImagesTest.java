/*
 * Robolectric tests for order photos, run on a tall "h2400dp" screen and against the Backend that
 * Device.prepare returns. One test uploads a watermarked photo for a bill and checks the stored
 * record and that the image-check screen finds it. The other uses date-wheel helpers to set start
 * and end dates and checks the thirty-day and ordering rules. setUp logs in before each test so
 * both start from the home activity.
 */
package com.galdarix.liip.driver.images;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.ImgCheckActivity;
import com.galdarix.liip.driver.ui.UploadImageInOrderDetailActivity;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单图片: photos uploaded for a bill with their type, found again under 图片查看 by 提单号 or upload date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class OrderImagesTest {

    private Backend backend;
    private HomeNActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
        home = Device.home();
    }

    /**
     * Opens the image-check screen from the home tile and waits for its first load.
     */
    private ImgCheckActivity imgCheck() {
        Device.tap(home.findViewById(R.id.home_img));
        ImgCheckActivity check = Device.follow(home, ImgCheckActivity.class);
        Device.settle(check);
        return check;
    }

    @Test
    public void photoUploadedForABillIsFoundUnderItsBstkd() throws Exception {
        // what OrderDetailActivity's 上传图片 button hands over for bill 70002
        Bundle b = new Bundle();
        // These extras stand for bill 70002: its tracking id, bstkd and peiche.
        b.putLong("trackingBillId", 70002L);
        b.putString("bstkd", "BS0002");
        b.putString("peiche", "PC0001");
        UploadImageInOrderDetailActivity up = Robolectric.buildActivity(UploadImageInOrderDetailActivity.class,
                new Intent(home, UploadImageInOrderDetailActivity.class).putExtras(b)).setup().get();
        Device.settle(up);
        // Uploading before a type is picked only toasts a prompt.
        Device.tap(up.findViewById(R.id.tv_upload));
        assertEquals("请选择所要上传的图片类型", Device.toast());
        Device.tap(up.findViewById(R.id.tv_upload_image_type));
        // Item 1 of the type dialog is the goods photo, sent to Backend as IMG.GOODS.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("货物照片", ((TextView) up.findViewById(R.id.tv_upload_image_type)).getText().toString());
        Device.pause();
        ((RecyclerView) up.findViewById(R.id.rv_img)).getChildAt(0).performClick();
        // Tapping the first tile starts the picker, and Device.pickPhoto returns the photo to it.
        Device.pickPhoto(up, Device.photo("goods.jpg"));
        ImageShowView shown = up.findViewById(R.id.layout_show_upload_image);
        // Watermarking runs asynchronously, so the test waits until the single image has a
        // watermark path.
        assertTrue(Device.await(() -> shown.getListImg().size() == 1 && shown.getListImg().get(0).getWaterPath() != null));
        File watermarked = new File(shown.getListImg().get(0).getWaterPath());
        Device.tap(up.findViewById(R.id.tv_upload));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定按照运单上传？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.toast(), Device.await(() -> "上传成功".equals(Device.toast())));
        assertTrue(up.isFinishing());
        // The newest record is the last entry of orderImages.
        JSONObject img = backend.list("orderImages").getJSONObject(backend.list("orderImages").size() - 1);
        assertEquals("70002", img.getString("trackingBillId"));
        assertEquals("IMG.GOODS", img.getString("imgType"));
        assertEquals(watermarked.getName(), img.getString("fileName"));
        assertEquals("image/jpeg", img.getString("contentType"));
        // The size and name match the watermarked file, so the watermarked copy is what gets
        // uploaded.
        assertEquals(watermarked.length(), img.getLongValue("size"));

        ImgCheckActivity check = imgCheck();
        // it opens on today's uploads (the date range today..today), then finds the bill by its 提单号
        assertTrue(Device.texts(check), Device.texts(check).contains("提单号：BS0002"));
        ((EditText) check.findViewById(R.id.et_search)).setText("BS0002");
        Device.tap(check.findViewById(R.id.btn_search));
        Device.settle(check);
        assertTrue(Device.texts(check), Device.texts(check).contains("提单号：BS0002"));
        ((RecyclerView) check.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.btn_img).performClick();
        // Opening the row's image button shows the bill number and the type name chosen earlier.
        Device.settle(check);
        String detail = Device.texts(check);
        assertTrue(detail, detail.contains("BS0002") && detail.contains("货物照片"));
    }

    /** Sets the date wheels of the date dialog just opened and presses 确定. */
    private static void pickDate(Calendar c) {
        // The three wheels are taken in depth-first view order, which this helper treats as year,
        // month and day.
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker[] wheels = new NumberPicker[3];
        collect(d.getWindow().getDecorView(), wheels, new int[1]);
        wheels[0].setValue(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added; for March, for example, 2 becomes wheel
        // value 3.
        wheels[1].setValue(c.get(Calendar.MONTH) + 1);
        wheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
        Device.tap(Device.find(d.getWindow().getDecorView(), "确定"));
    }

    private static void collect(View v, NumberPicker[] wheels, int[] n) {
        if (v instanceof NumberPicker) {
            // n is a one-element array so the index keeps counting across recursive calls; each
            // picker found fills the next slot.
            wheels[n[0]++] = (NumberPicker) v;
            return;
        }
        // The loop condition also checks instanceof, so leaves that are not pickers end the
        // recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), wheels, n);
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Formats as yyyy-MM-dd, the text the date fields show; day(-40) is today minus forty
        // days.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        // A negative n moves forward, so daysAgo(-1) is tomorrow.
        c.add(Calendar.DAY_OF_MONTH, -n);
        return c;
    }

    @Test
    public void uploadDatesSpanAtMostThirtyDays() {
        ImgCheckActivity check = imgCheck();
        Device.tap(check.findViewById(R.id.btn_search));
        // A search with neither dates nor a bill number is refused.
        assertEquals("请选择上传时间或者输入提单号", Device.toast());
        TextView start = check.findViewById(R.id.tv_start), end = check.findViewById(R.id.tv_end);

        Device.tap(start);
        pickDate(daysAgo(40));
        assertEquals(day(-40), start.getText().toString());
        Device.tap(end);
        pickDate(daysAgo(0));
        // A start forty days back and an end of today span forty days, more than thirty, so the
        // end is rejected and left empty.
        assertEquals("两个时间跨度不能大于30天", Device.toast());
        assertEquals("", end.getText().toString());
        Device.tap(end);
        pickDate(daysAgo(-1));
        // An end date of tomorrow is rejected even though the span would still be too long.
        assertEquals("结束日期不能大于今天", Device.toast());
        Device.tap(end);
        pickDate(daysAgo(10));
        // An end ten days back spans exactly thirty days from the start and is accepted, so the
        // limit only rejects spans over thirty.
        assertEquals(day(-10), end.getText().toString());
        Device.tap(start);
        pickDate(daysAgo(5));
        // A start five days back would fall after the end ten days back, so it is refused and the
        // start keeps its earlier value.
        assertEquals("开始日期必须小于结束日期", Device.toast());
        assertEquals(day(-40), start.getText().toString());
        Device.tap(check.findViewById(R.id.btn_search));
        Device.settle(check);
    }
}
