package com.galdarix.liip.driver.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.OrderDetailActivity;
import com.galdarix.liip.driver.ui.RefuseSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefuseSignTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static RefuseSignActivity open(String bstkd) {
        OrderCenterActivity oc = SignFlow.orderCenter();
        SignFlow.sign(oc, bstkd).findViewById(R.id.refuse_sign_tv).performClick();
        RefuseSignActivity r = Device.follow(oc, RefuseSignActivity.class);
        Device.settle(r);
        return r;
    }

    private static void reason(RefuseSignActivity r, int position) {
        r.findViewById(R.id.qianshou_jujue_reason_text).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((ListView) reasons.findViewById(R.id.reason_list)).performItemClick(null, position, position);
        Device.await(() -> true);
    }

    @Test
    public void refusalWithReasonAndPhotoMarksTheOrderRefused() throws IOException {
        RefuseSignActivity r = open("BS0170");
        reason(r, 1);
        assertTrue(Device.texts(r).contains("破损"));
        RecyclerView photos = r.findViewById(R.id.rv_img);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        File photo = new File(r.getFilesDir(), "refuse.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F', 0});
        }
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Device.await(() -> true);
        r.findViewById(R.id.ok_tv).performClick();
        Device.await(r::isFinishing);
        assertEquals("上传成功！", Device.toast());
        JSONObject o = SignFlow.order(70170);
        assertEquals("TBST.REFUSE.0000", o.getString("orderstatus"));
        assertEquals("破损", o.getString("refuseInfo"));
        assertEquals("image/jpeg", o.getJSONArray("refuseFiles").getJSONObject(0).getString("type"));
    }

    @Test
    public void customerRefusalFromTheDetailIsSavedAsJsAndNeedsAReason() {
        OrderCenterActivity oc = SignFlow.orderCenter();
        SignFlow.scan(oc, 0, "BS0171").performClick();
        OrderDetailActivity detail = Device.follow(oc, OrderDetailActivity.class);
        Device.settle(detail);
        detail.findViewById(R.id.cancel_tv).performClick();
        RefuseSignActivity r = Device.follow(detail, RefuseSignActivity.class);
        r.findViewById(R.id.ok_tv).performClick();
        assertEquals("请选择原因", Device.toast());
        reason(r, 0);
        r.findViewById(R.id.ok_tv).performClick();
        Device.await(r::isFinishing);
        JSONObject o = SignFlow.order(70171);
        assertEquals("JS", o.getString("signMethod"));
        assertEquals("客户取消订单/无理由退货", o.getString("refuseInfo"));
    }
}
