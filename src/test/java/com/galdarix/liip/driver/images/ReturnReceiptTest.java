/*
 * Robolectric test for returning a missing receipt: the bill is found on the order centre's fourth
 * page and opened in its detail screen. There the test checks that a reason and a photo are both
 * required, and then uploads a watermarked photo. It then checks the receipt in Backend, that the
 * bill leaves the list, and that the make-up screen's gallery shows both images. find() locates
 * the row by its exact text.
 */
package com.galdarix.liip.driver.images;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.ReturnOrderDetailActivity;
import com.galdarix.liip.driver.ui.ReturnOrderUploadActivity;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 回单: a signed bill waiting for its receipt is made up with a reason and photos, then leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ReturnReceiptTest {

    private Backend backend;
    private HomeNActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
        home = Device.home();
    }

    @Test
    public void missingReceiptIsSubmittedAndLeavesTheList() throws Exception {
        Device.tap(home.findViewById(R.id.home_n_dd_tv));
        OrderCenterActivity center = Device.follow(home, OrderCenterActivity.class);
        ((ViewPager) center.findViewById(R.id.vp)).setCurrentItem(3);
        Device.settle(center);
        assertTrue(Device.texts(center), Device.texts(center).contains("提单号：BS0003"));
        // The search starts at the matching text view and climbs parents until it reaches the row
        // that owns the return button.
        View row = find(center.getWindow().getDecorView(), "提单号：BS0003");
        while (row.findViewById(R.id.btn_return_order) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_return_order).performClick();
        ReturnOrderDetailActivity detail = Device.follow(center, ReturnOrderDetailActivity.class);
        Device.settle(detail);
        assertTrue(Device.texts(detail), Device.texts(detail).contains("提单号：BS0003"));

        detail.findViewById(R.id.btn_submit).performClick();
        Device.settle(detail);
        // Without a reason the upload stops at the reason prompt.
        Device.tap(detail.findViewById(R.id.tv_upload));
        assertEquals("请输入原因", Device.toast());
        ((EditText) detail.findViewById(R.id.et_reason)).setText("回单丢失，补拍签收单");
        Device.tap(detail.findViewById(R.id.tv_upload));
        // With a reason but no photo, the upload reports failure.
        assertEquals("回单补录照片上传失败", Device.toast());
        RecyclerView tiles = detail.findViewById(R.id.layout_show).findViewById(R.id.rv_img);
        Device.pause();
        tiles.getChildAt(0).performClick();
        Device.pickPhoto(detail, Device.photo("receipt.jpg"));
        ImageShowView shown = detail.findViewById(R.id.layout_show);
        // The photo is watermarked asynchronously before it can be uploaded.
        assertTrue(Device.await(() -> shown.getListImg().size() == 1 && shown.getListImg().get(0).getWaterPath() != null));
        File watermarked = new File(shown.getListImg().get(0).getWaterPath());
        Device.tap(detail.findViewById(R.id.tv_upload));
        // The success message counts the one bill submitted, and the detail activity finishes.
        assertTrue(Device.toast(), Device.await(() -> "回单补录成功，共1单".equals(Device.toast())));
        assertTrue(detail.isFinishing());
        // The receipt record is keyed by tracking bill 70003 and keeps the reason and the file
        // list.
        JSONObject receipt = backend.find("hdReceipts", "trackingBillId", 70003);
        assertEquals("回单丢失，补拍签收单", receipt.getString("reason"));
        JSONObject file = receipt.getJSONArray("files").getJSONObject(0);
        assertEquals(watermarked.getName(), file.getString("name"));
        assertEquals("image/jpeg", file.getString("contentType"));
        // The order centre settles again so its list reloads without BS0003.
        Device.settle(center);
        assertFalse(Device.texts(center), Device.texts(center).contains("提单号：BS0003"));

        // 补录 of the order's sign images lists what the bill has: its earlier image and the receipt just sent
        OrderDetailsListModel order = new OrderDetailsListModel();
        order.setTrackingBillId(70003L);
        ReturnOrderUploadActivity makeUp = Robolectric.buildActivity(ReturnOrderUploadActivity.class,
                new Intent(home, ReturnOrderUploadActivity.class).putExtra("order", order)).setup().get();
        Gallery gallery = makeUp.findViewById(R.id.gallery);
        // The gallery adapter is filled after a load, so the test waits for two entries.
        assertTrue(Device.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2));
        // Entry 1 is the receipt just uploaded, matched by its stored URL.
        assertEquals(file.getString("url"), gallery.getAdapter().getItem(1));
    }

    private static View find(View v, String text) {
        // Only a TextView whose full text is equal counts; partial matches are ignored.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        // The depth-first search returns the first hit, or null when the tree has none.
        return null;
    }
}
