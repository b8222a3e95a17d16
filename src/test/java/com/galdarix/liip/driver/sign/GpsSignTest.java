package com.galdarix.liip.driver.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.ServiceItemActivity;
import com.galdarix.liip.driver.view.InterceptedDialog;
import com.galdarix.liip.driver.view.RefuseSignDialog;
import com.galdarix.liip.driver.view.SignDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsSignTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void gpsSignAtTheStationMovesTheOrderFromUnfinishedToFinished() {
        OrderCenterActivity oc = SignFlow.orderCenter();
        Dialog sign = SignFlow.sign(oc, "BS0161");
        sign.findViewById(R.id.single_sign_tv).performClick();
        SignFlow.press(SignFlow.next(sign), AlertDialog.BUTTON_POSITIVE); // GPS签收
        Device.await(() -> "签收成功".equals(Device.toast()));
        assertEquals("TBST.SIGN.0000", SignFlow.order(70161).getString("orderstatus"));
        assertEquals("GPS", SignFlow.order(70161).getString("signMethod"));
        assertNull(SignFlow.scan(oc, 0, "BS0161"));
        String info = ((TextView) SignFlow.scan(oc, 1, "BS0161").findViewById(R.id.tv_info)).getText().toString();
        assertTrue(info, info.startsWith("签收成功"));
    }

    @Test
    public void farFromTheStationTheDriverCollectsThePointAndThenSigns() {
        OrderCenterActivity oc = SignFlow.orderCenter();
        Dialog sign = SignFlow.sign(oc, "BS0162");
        sign.findViewById(R.id.single_sign_tv).performClick();
        Dialog choose = SignFlow.next(sign);
        SignFlow.press(choose, AlertDialog.BUTTON_POSITIVE);
        Dialog far = SignFlow.next(choose);
        assertTrue(SignFlow.message(far), SignFlow.message(far).startsWith("您离最近的签收地点距离过远"));
        SignFlow.press(far, AlertDialog.BUTTON_POSITIVE); // 采集
        Device.await(() -> "签收成功".equals(Device.toast()));
        assertTrue(ShadowToast.showedToast("采集信息成功！"));
        assertEquals("TBST.SIGN.0000", SignFlow.order(70162).getString("orderstatus"));
        assertEquals("36.0671", SignFlow.order(70162).getJSONArray("customerGPS").getJSONObject(1).getString("latitude"));
    }

    @Test
    public void overAreaAnswerAsksAndTheDriverMaySignAnyway() {
        OrderCenterActivity oc = SignFlow.orderCenter();
        Dialog sign = SignFlow.sign(oc, "BS0163");
        sign.findViewById(R.id.single_sign_tv).performClick();
        Dialog choose = SignFlow.next(sign);
        SignFlow.press(choose, AlertDialog.BUTTON_POSITIVE);
        Dialog over = SignFlow.next(choose);
        assertTrue(SignFlow.message(over), SignFlow.message(over).contains("超出签收范围1500米"));
        SignFlow.press(over, AlertDialog.BUTTON_NEGATIVE); // 不签收
        assertEquals("0", SignFlow.order(70163).getString("completeFlag"));
        SignFlow.press(over, AlertDialog.BUTTON_POSITIVE); // 继续签收
        Device.await(() -> "签收成功".equals(Device.toast()));
        assertEquals("1", SignFlow.order(70163).getString("tctpOverArea"));
    }

    @Test
    public void checksBeforeSigningBlockWarnAndRedirect() {
        OrderCenterActivity oc = SignFlow.orderCenter();
        Dialog before = ShadowDialog.getLatestDialog();
        SignFlow.scan(oc, 0, "BS0004").findViewById(R.id.sign_btn).performClick();
        assertEquals("此为取消订单，不能做签收操作！", Device.toast());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        Dialog late = SignFlow.sign(oc, "BS0164");
        assertEquals("应达日期为：2020-11-02 09:00:00-18:00:00，是否继续签收？", SignFlow.message(late));
        SignFlow.press(late, AlertDialog.BUTTON_POSITIVE);
        assertTrue(SignFlow.next(late) instanceof SignDialog);

        Dialog notice = SignFlow.sign(oc, "BS0009");
        assertEquals("客户已在系统中申请拒收", SignFlow.message(notice));
        SignFlow.press(notice, AlertDialog.BUTTON_POSITIVE);
        SignFlow.next(notice).findViewById(R.id.single_sign_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RefuseSignDialog);
        SignFlow.sign(oc, "BS0010").findViewById(R.id.single_sign_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InterceptedDialog);
        SignFlow.sign(oc, "BS0002").findViewById(R.id.single_sign_tv).performClick();
        Intent next = shadowOf(oc).getNextStartedActivity();
        assertEquals(ServiceItemActivity.class.getName(), next.getComponent().getClassName());
    }
}
