/*
 * Covers the assignment screen, whose two tabs list dispatch bills and tracking bills. open waits
 * until both tabs show their first bills; tab finds a page by fragment class, tick ticks a bill by
 * its text, and choose, search and assignTo drive the driver list and its confirmation. Tests hand
 * bills to another vehicle or driver and check the backend fields, check that a cancelled bill is
 * refused, and check that a device code can be bound to one bill only. Backend state is read
 * through Backend.get and the order helper.
 */
package com.galdarix.liip.driver.dispatch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.AsBstkdFragment;
import com.galdarix.liip.driver.ui.AsPeidanFragment;
import com.galdarix.liip.driver.ui.AssignmentActivity;
import com.galdarix.liip.driver.ui.DriverListActivity;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.ScanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分单 — the driver's dispatch bills and tracking bills go to another vehicle of the fleet, or get a mobile device. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Waiting for both PC0001 and BS0001 makes sure each tab has loaded before a test ticks or
     * searches.
     */
    private static AssignmentActivity open() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_gp_tv).performClick();
        AssignmentActivity as = Device.follow(home, AssignmentActivity.class);
        Device.await(() -> Device.texts(as).contains("PC0001") && Device.texts(as).contains("BS0001"));
        return as;
    }

    /**
     * Looking up by class instead of position keeps this independent of the pager order; a missing
     * page fails with the class name.
     */
    private static View tab(AssignmentActivity as, Class<? extends Fragment> c) {
        for (Fragment f : as.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c.getSimpleName());
    }

    /** Ticks the box of the bill that shows the text in the tab's list. */
    private static void tick(View tab, String text) {
        // The two tabs use different list and box ids, so whichever list exists in the page
        // decides which box id is tried.
        View list = tab.findViewById(R.id.yundanfenfa_list) != null ? tab.findViewById(R.id.yundanfenfa_list) : tab.findViewById(R.id.as_bstkd_list);
        // The parent of the view that shows the text is taken as the bill's row holding the box.
        View row = (View) Device.find(list, text).getParent();
        (row.findViewById(R.id.as_peiche_cb) != null ? row.findViewById(R.id.as_peiche_cb) : row.findViewById(R.id.as_bstkd_cb)).performClick();
        ShadowLooper.idleMainLooper(); // the screen counts the ticked bills on its handler
    }

    /**
     * The counter's meaning differs by tab: the dispatch tab shows 12.50 after one bill, the
     * tracking tab shows the number of ticked bills.
     */
    private static String selected(View tab) {
        return ((TextView) tab.findViewById(R.id.xuanzhong_count_text)).getText().toString();
    }

    /** Picks a search condition from the drop-down of the type button. */
    private static void choose(View typeBtn, int position) {
        // The click opens the condition pop-up; the newest pop-up window of the application is the
        // one searched for its list.
        typeBtn.performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.condition_pop_list))
                .performItemClick(null, position, position);
    }

    /**
     * type is a position in the drop-down: the tests use 1 for a plate, 2 for a name and 3 for a
     * phone on the driver list.
     */
    private static void search(DriverListActivity d, int type, String text) {
        choose(d.findViewById(R.id.driver_type_btn), type);
        ((EditText) d.findViewById(R.id.driver_search_edit)).setText(text);
        d.findViewById(R.id.driver_search_btn).performClick();
    }

    private static ListView drivers(DriverListActivity d) {
        // The pull-to-refresh wrapper is not itself the list; the inner ListView holds the adapter
        // and items.
        return ((PullToRefreshListView) d.findViewById(R.id.driver_list)).getRefreshableView();
    }

    /** Taps the driver's row and confirms. */
    private static void assignTo(DriverListActivity d, String name) {
        View row = (View) Device.find(drivers(d), name).getParent();
        // The item click on the row's own position is what raises the confirmation below.
        drivers(d).performItemClick(row, drivers(d).getPositionForView(row), 0);
        assertEquals("确定将运单分配给" + name + "？", Device.alert());
        // The newest alert is the confirmation just checked; its positive button sends the
        // assignment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JSONObject order(String bstkd) {
        return Backend.get().find("orders", "bstkd", bstkd);
    }

    @Test
    public void aDispatchBillGoesToAVehicleFoundByItsPlate() {
        AssignmentActivity as = open();
        View peiche = tab(as, AsPeidanFragment.class);
        ExpandableListView bills = peiche.findViewById(R.id.yundanfenfa_list);
        // Only bills of the driver's own vehicle are counted as groups.
        assertEquals(2, bills.getExpandableListAdapter().getGroupCount()); // PC0001, PC0004; PC0005 is another vehicle's
        tick(peiche, "PC0001");
        // A decimal value rather than a count is expected on this tab for a single ticked bill.
        assertEquals("12.50", selected(peiche));
        peiche.findViewById(R.id.fenpei_btn).performClick();
        DriverListActivity d = Device.follow(as, DriverListActivity.class);
        Device.await(() -> Device.texts(d).contains("李强"));
        String fleet = Device.texts(d);
        assertTrue(fleet, fleet.contains("鲁B67890") && fleet.contains("鲁B13579") && fleet.contains("鲁B24680"));
        // The list must exclude the driver's own vehicle and the vehicle of another carrier.
        assertFalse(fleet, fleet.contains("鲁B12345") || fleet.contains("鲁A24680")); // own vehicle; another carrier's
        search(d, 1, "13579");
        Device.await(() -> !Device.texts(d).contains("李强"));
        // The adapter holds one item beyond the driver rows, so minus one gives the single match
        // for plate 13579.
        assertEquals(1, drivers(d).getAdapter().getCount() - 1);
        assignTo(d, "赵磊");
        Device.await(d::isFinishing);
        assertEquals("改派成功", Device.toast());
        // The dispatch bill and the order behind it must both carry vehicle 9004 of the chosen
        // driver.
        assertEquals("9004", Backend.get().find("dispatchBills", "dispatchBillId", "D0001").getString("vehicleId"));
        assertEquals(9004L, order("BS0001").getLongValue("actualVehicleId"));
        Device.await(() -> !Device.texts(as).contains("PC0001"));
        // The assigned bill leaves the tab, leaving one group of the two.
        assertEquals(1, bills.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void trackingBillsGoToADriverFoundByNameAndLeaveTheTab() {
        AssignmentActivity as = open();
        // The radio button switches to the tracking-bill tab before its page is looked up.
        as.findViewById(R.id.as_bstkd_rb).performClick();
        View bstkd = tab(as, AsBstkdFragment.class);
        tick(bstkd, "BS0001");
        tick(bstkd, "BS0002");
        assertEquals("2", selected(bstkd));
        bstkd.findViewById(R.id.fenpei_btn).performClick();
        DriverListActivity d = Device.follow(as, DriverListActivity.class);
        Device.await(() -> Device.texts(d).contains("李强"));
        search(d, 3, "13900000000"); // nobody of the fleet has this phone
        // A count of 1 is just the extra item, so no driver row matched the phone.
        Device.await(() -> drivers(d).getAdapter().getCount() == 1);
        assertFalse(Device.texts(d).contains("鲁B"));
        search(d, 2, "李");
        Device.await(() -> Device.texts(d).contains("李强"));
        assignTo(d, "李强");
        Device.await(d::isFinishing);
        assertEquals("转发成功，共2单", Device.toast());
        // Each of the two forwarded orders must now name the chosen driver's account and vehicle.
        assertEquals("1002", order("BS0001").getString("accountId"));
        assertEquals(9002L, order("BS0002").getLongValue("actualVehicleId"));
        // Both forwarded bills must drop out of the tab.
        Device.await(() -> !Device.texts(as).contains("BS0001"));
        assertFalse(Device.texts(as).contains("BS0002"));
    }

    @Test
    public void aCancelledTrackingBillFoundByItsNumberIsNotForwarded() {
        AssignmentActivity as = open();
        as.findViewById(R.id.as_bstkd_rb).performClick();
        View bstkd = tab(as, AsBstkdFragment.class);
        // Condition 3 of this tab's own drop-down searches by the bill number typed next.
        choose(bstkd.findViewById(R.id.order_center_type_btn), 3);
        ((EditText) bstkd.findViewById(R.id.order_center_search_edit)).setText("BS0004");
        bstkd.findViewById(R.id.order_center_search_btn).performClick();
        // The search is done when BS0001 is gone and BS0004 shows.
        Device.await(() -> !Device.texts(as).contains("BS0001") && Device.texts(as).contains("BS0004"));
        tick(bstkd, "BS0004");
        bstkd.findViewById(R.id.fenpei_btn).performClick();
        DriverListActivity d = Device.follow(as, DriverListActivity.class);
        Device.await(() -> Device.texts(d).contains("李强"));
        assignTo(d, "李强");
        Device.await(() -> Device.toast() != null);
        // The server's error list is shown as raw JSON text in the toast.
        assertEquals("[\"提单BS0004已完成或已取消，不能转发\"]", Device.toast());
        assertFalse(d.isFinishing());
        // The driver list stays open and the order keeps its first account, so nothing was
        // forwarded.
        assertEquals("1001", order("BS0004").getString("accountId"));
    }

    @Test
    public void aDeviceCodeTypedOrScannedIsBoundToTheBillOnce() {
        AssignmentActivity as = open();
        View peiche = tab(as, AsPeidanFragment.class);
        ((EditText) peiche.findViewById(R.id.fenfa_search_edit)).setText("PC0004");
        peiche.findViewById(R.id.fenfa_search_btn).performClick();
        Device.await(() -> !Device.texts(as).contains("PC0001"));
        tick(peiche, "PC0004");
        as.findViewById(R.id.scan_btn).performClick();
        // The scan button opens a code dialog with an edit field, its own scan button and OK.
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.edit)).setText("12345");
        code.findViewById(R.id.ok_btn).performClick();
        Device.await(() -> Device.alert() != null);
        // A five-digit code is refused with an alert asking for an 11-digit phone number.
        assertEquals("设备号不正确，请扫描或输入11位手机号", Device.alert());

        as.findViewById(R.id.scan_btn).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.scan_btn).performClick();
        // The intent is peeked before follow so it can be passed back with the scan result below.
        Intent asked = shadowOf(as).peekNextStartedActivity();
        ScanActivity scan = Device.follow(as, ScanActivity.class);
        ((EditText) scan.findViewById(R.id.scan_code_edit)).setText("13912345678");
        scan.findViewById(R.id.scan_ok_btn).performClick();
        // The scan result is handed back to the assignment activity by hand, and it must land in
        // the still-open dialog's edit field.
        shadowOf(as).receiveResult(asked, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("13912345678", ((EditText) again.findViewById(R.id.edit)).getText().toString());
        again.findViewById(R.id.ok_btn).performClick();
        Device.await(() -> "绑定成功".equals(Device.toast()));
        // Binding stores the code on dispatch bill D0004, the bill behind PC0004.
        assertEquals("13912345678", Backend.get().find("dispatchBills", "dispatchBillId", "D0004").getString("equipmentNum"));

        as.findViewById(R.id.as_bstkd_rb).performClick(); // the same device for an order of another bill
        tick(tab(as, AsBstkdFragment.class), "BS0001");
        as.findViewById(R.id.scan_btn).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        ((EditText) third.findViewById(R.id.edit)).setText("13912345678");
        third.findViewById(R.id.ok_btn).performClick();
        Device.await(() -> Device.alert() != null && Device.alert().contains("已绑定"));
        // The second bind is refused, naming the bill the device already belongs to, and BS0001
        // keeps no equipmentNum.
        assertEquals("设备13912345678已绑定到配车单PC0004，请先解绑", Device.alert());
        assertEquals(null, order("BS0001").getString("equipmentNum"));
    }
}
