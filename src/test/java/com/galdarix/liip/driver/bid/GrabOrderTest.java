package com.galdarix.liip.driver.bid;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.RushOrderActivity;
import com.galdarix.liip.driver.ui.RushOrderDetailActivity;
import com.galdarix.liip.driver.ui.SettingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 抢单 — the open bid bills of the driver's vehicle type, grabbed from the list or from a bill's page. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static RushOrderActivity openList(HomeNActivity home) {
        home.findViewById(R.id.home_n_qd_tv).performClick();
        RushOrderActivity list = Device.follow(home, RushOrderActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list loads a second after the screen opens
        // The wait ends once the list has an adapter, whatever it holds.
        Device.await(() -> listView(list).getAdapter() != null);
        return list;
    }

    private static ListView listView(RushOrderActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.rush_order_list)).getRefreshableView();
    }

    private static View row(RushOrderActivity a, String peiche) {
        // The row is taken to be the direct parent of the view showing the text.
        return (View) Device.find(listView(a), peiche).getParent();
    }

    private static JSONObject bill(String id) {
        return Backend.get().find("bidBills", "bidBillId", id);
    }

    @Test
    public void grabbingFromTheListWinsTheBillWhichLeavesTheList() {
        RushOrderActivity list = openList(Device.home());
        String shown = Device.texts(list);
        assertTrue(shown, shown.contains("PB0001") && shown.contains("PB0002"));
        assertFalse(shown, shown.contains("PB0003") || shown.contains("PB0004")); // another vehicle type; already taken
        row(list, "PB0001").findViewById(R.id.rush_order_btn).performClick();
        assertTrue(Device.await(() -> "抢单成功！".equals(Device.alert())));
        assertFalse(Device.texts(list).contains("PB0001"));
        // 1001 is the account of the driver home() logged in; both the bill and the new order are
        // his.
        assertEquals("1001", bill("B001").getString("winner"));
        assertEquals("1001", Backend.get().find("orders", "bidBillId", "B001").getString("accountId"));
    }

    @Test
    public void theBillsPageAsksFirstWhenConfirmationIsOnAndARefreshDropsTheWonBill() {
        HomeNActivity home = Device.home();
        // With this flag on, the page asks before grabbing.
        SharedPreferencesUtils.setOpen(home, true);
        RushOrderActivity list = openList(home);
        View row = row(list, "PB0002");
        listView(list).performItemClick(row, listView(list).getPositionForView(row), 0);
        RushOrderDetailActivity page = Device.follow(list, RushOrderDetailActivity.class);
        Device.await(() -> Device.texts(page).contains("总共1配送地址"));
        assertTrue(Device.texts(page), Device.texts(page).contains("胶州网点收货点"));
        page.findViewById(R.id.rush_order_btn).performClick();
        assertEquals("抢单号：PB0002\n你确定抢单吗？", Device.alert());
        // Nothing is grabbed while the question stands, so the bill is still open.
        assertEquals("0", bill("B002").getString("status"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.await(() -> "抢单成功！".equals(Device.alert()));
        // This closes the success alert, which ends the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(page::isFinishing));
        assertEquals("1001", bill("B002").getString("winner"));

        long t = SystemClock.uptimeMillis(); // pull the list down and let go
        PullToRefreshListView pull = list.findViewById(R.id.rush_order_list);
        // Each pair is an action and a y: down at 5, a drag to 400, then letting go there. x stays
        // at 50.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        // Letting go this far down starts the refresh.
        assertTrue(pull.isRefreshing());
        Device.await(() -> !pull.isRefreshing());
        assertFalse(Device.texts(list).contains("PB0002"));
        assertTrue(Device.texts(list).contains("PB0001"));
    }

    @Test
    public void aBillAnotherDriverTookMeanwhileGetsTheServersMessage() {
        RushOrderActivity list = openList(Device.home());
        bill("B001").put("status", "1"); // driver 1002 was quicker
        bill("B001").put("winner", "1002");
        row(list, "PB0001").findViewById(R.id.rush_order_btn).performClick();
        Device.await(() -> Device.alert() != null);
        // The server's message is shown as it came, as a JSON array.
        assertEquals("[\"手慢了，该单已被其他司机抢走\"]", Device.alert());
        assertEquals("1002", bill("B001").getString("winner"));
        // The lost grab creates no order.
        assertEquals(null, Backend.get().find("orders", "bidBillId", "B001"));
    }

    @Test
    public void switchingGrabbingOffInTheSettingsEmptiesTheList() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_setting_btn).performClick();
        SettingActivity settings = Device.follow(home, SettingActivity.class);
        View sw = settings.findViewById(R.id.rush_order_switch_btn);
        // Turned on, then off, so the server gets the off state from the switch itself.
        sw.performClick(); // on
        Device.await(() -> SharedPreferencesUtils.getBidFlag(settings));
        sw.performClick(); // off
        Device.await(() -> !SharedPreferencesUtils.getBidFlag(settings));
        assertEquals("0", Backend.get().find("accounts", "accountId", "1001").getString("bidFlag"));
        RushOrderActivity list = openList(home);
        assertNotNull(listView(list).getAdapter());
        // One adapter entry is not a bill, so a count of 1 means no bills.
        assertEquals(0, listView(list).getAdapter().getCount() - 1);
    }
}
