package com.galdarix.liip.driver.sign;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.EditText;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.service.SendCheckCodeService;
import com.galdarix.liip.driver.ui.CheckCodeSignActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.view.UserQRCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckCodeSignTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static CheckCodeSignActivity open(String bstkd) {
        OrderCenterActivity oc = SignFlow.orderCenter();
        SignFlow.sign(oc, bstkd).findViewById(R.id.single_sign_tv).performClick();
        CheckCodeSignActivity a = Device.follow(oc, CheckCodeSignActivity.class);
        Device.settle(a);
        return a;
    }

    @Test
    public void checkCodeSignSignsTheGroupWithTheResentCode() {
        CheckCodeSignActivity a = open("BS0168");
        String shown = Device.texts(a);
        assertTrue(shown, shown.contains("订单号：BS0168") && shown.contains("订单号：BS0169"));
        a.findViewById(R.id.resend_text).performClick();
        Device.await(() -> "发送成功".equals(Device.toast()));
        String code = SignFlow.order(70168).getString("checkCode");
        assertNotEquals("168168", code);
        assertEquals(code, SignFlow.order(70169).getString("checkCode"));
        Device.startService(a, SendCheckCodeService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Device.texts(a).contains("57秒"));
        assertFalse(a.findViewById(R.id.resend_text).isClickable());

        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) a.findViewById(R.id.identify_code_code_edit)).setText(code);
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请至少选择一个单号", Device.toast());
        ExpandableListView list = a.findViewById(R.id.identify_code_qianshou_expandablelist);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick(); // the receiver's group: all its orders
        a.findViewById(R.id.ok_tv).performClick();
        assertTrue(SignFlow.next(before) instanceof UserQRCodeDialog);
        assertEquals("签收成功", Device.toast());
        assertEquals("MIMA", SignFlow.order(70168).getString("signMethod"));
        assertEquals("MIMA", SignFlow.order(70169).getString("signMethod"));
    }

    @Test
    public void wrongCodeIsRefusedAndTheOrderStaysOpen() {
        CheckCodeSignActivity a = open("BS0172");
        ((EditText) a.findViewById(R.id.identify_code_code_edit)).setText("000000");
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入正确的验证码", Device.toast());
        // the receiver got a new code meanwhile: the code the list gave passes the app, the server refuses it
        SignFlow.order(70172).put("checkCode", "727272");
        ((EditText) a.findViewById(R.id.identify_code_code_edit)).setText("172172");
        a.findViewById(R.id.ok_tv).performClick();
        Device.await(() -> "验证码错误，请重新输入".equals(Device.toast()));
        assertEquals("0", SignFlow.order(70172).getString("completeFlag"));
    }
}
