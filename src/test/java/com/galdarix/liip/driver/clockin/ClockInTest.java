/*
 * Drives the clock-in screen end to end under Robolectric against the in-process Backend. Setup
 * logs in to the home screen, starts GpsService and moves the device, then waits until a position
 * and address are stored in SharedPreferences, because every test compares backend records with
 * those stored values. Each test reaches the screen through open; the first two tick a row on one
 * of the two tabs, confirm the dialog and read the stored clock-in record. The third walks on to
 * the common-address screens and checks the list grows by one row on add and shrinks back on
 * delete. The tall h2400dp qualifier gives the RecyclerViews room to lay out more rows as
 * children, which firstOpenRow and the visibility loop scan.
 */
package com.galdarix.liip.driver.clockin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.service.GpsService;
import com.galdarix.liip.driver.ui.AddCommonAddressActivity;
import com.galdarix.liip.driver.ui.ClockInActivity;
import com.galdarix.liip.driver.ui.ClockInCommonAddrActivity;
import com.galdarix.liip.driver.ui.HomeNActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ClockInTest {

    /**
     * Returned by Device.prepare and queried afterwards with find for the records the app posted.
     */
    private Backend backend;
    private HomeNActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
        home = Device.home();
        Device.startService(home, GpsService.class);
        Device.moveTo(36.0675, 120.3830); // a new fix, stored by GpsService with its address
        // The address must be non-empty before any test starts, since the record check below
        // asserts a non-empty address equal to this stored value.
        assertTrue(Device.await(() -> !SharedPreferencesUtils.getGpsLocation(home).isEmpty()));
    }

    /**
     * Taps the clock-in tile on home, takes the started ClockInActivity and settles it so the tab
     * lists are filled before a test reads them.
     */
    private ClockInActivity open() {
        home.findViewById(R.id.home_n_dk_tv).performClick();
        ClockInActivity clock = Device.follow(home, ClockInActivity.class);
        Device.settle(clock);
        return clock;
    }

    /** The first row of the list (in the page shown) that still has its check box, i.e. is not clocked in. */
    private static View firstOpenRow(View page) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // Only laid-out children are scanned, so a bill scrolled off screen is never returned;
        // when no child has a visible box the test fails here.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View box = rv.getChildAt(i).findViewById(R.id.cb);
            // A child without the box view is skipped instead of throwing.
            if (box != null && box.getVisibility() == View.VISIBLE) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no bill left to clock in");
    }

    /**
     * Fails unless the newest dialog is showing with exactly this message, then presses its
     * positive button to go on with the action; a non-AlertDialog would fail the cast.
     */
    private static void confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, org.robolectric.Shadows.shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void driverClocksInAChosenDispatchWithTheStoredPositionAndAddress() {
        ClockInActivity clock = open();
        // Fragment 0 is the first tab's page; both its list and its bottom bar are looked up
        // inside this view.
        View page = clock.getSupportFragmentManager().getFragments().get(0).getView();
        Device.tap(page.findViewById(R.id.bottom_layout).findViewById(R.id.tv_clock_in));
        Device.settle(clock);
        // Pressing clock in with nothing ticked must only raise this toast, without a dialog or a
        // request.
        assertEquals("请至少选择一条记录", Device.toast());

        View row = firstOpenRow(page);
        // The label prefix is stripped so the bare number can serve as the lookup key in the
        // backend's clockIns list.
        String peiche = ((TextView) row.findViewById(R.id.tv_peiche)).getText().toString().replace("配车单号：", "");
        row.findViewById(R.id.cb).performClick();
        // After one tick the counter in the bottom bar reads one.
        assertEquals("配车单数：1", ((TextView) page.findViewById(R.id.tv_bill)).getText().toString());
        Device.tap(page.findViewById(R.id.bottom_layout).findViewById(R.id.tv_clock_in));
        Device.settle(clock);
        confirm("是否确认打卡？");
        // Only the prefix is matched because the rest of the success toast carries the bill count;
        // the current toast is passed as the failure message.
        assertTrue(Device.toast(), Device.await(() -> Device.toast() != null && Device.toast().startsWith("打卡成功")));

        JSONObject record = backend.find("clockIns", "peiche", peiche);
        assertEquals(SharedPreferencesUtils.getLat(home), record.getString("lat"));
        assertEquals(SharedPreferencesUtils.getLng(home), record.getString("lon"));
        assertEquals(SharedPreferencesUtils.getGpsLocation(home), record.getString("address"));
        assertFalse(record.getString("address").isEmpty());
        // deviceID must be the IMEI that Device reports, and type P marks a clock-in from this
        // tab, against Y from the tracking-bill tab.
        assertEquals(Device.IMEI, record.getString("deviceID"));
        assertEquals("P", record.getString("clockInType"));
        // Settled again so the list is reloaded after the clock-in before its rows are checked.
        Device.settle(clock);
        RecyclerView rv = page.findViewById(R.id.rv_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // endsWith because the row text still has the label before the number.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_peiche)).getText().toString().endsWith(peiche)) {
                // A clocked-in row keeps its space but hides the box, which is also what lets
                // firstOpenRow skip it.
                assertEquals("clocked in: no box", View.INVISIBLE, rv.getChildAt(i).findViewById(R.id.cb).getVisibility());
            }
        }
    }

    @Test
    public void trackingBillTabClocksInOneBill() {
        ClockInActivity clock = open();
        ((android.support.v4.view.ViewPager) clock.findViewById(R.id.vp)).setCurrentItem(1);
        Device.settle(clock);
        View page = clock.getSupportFragmentManager().getFragments().get(1).getView();
        View row = firstOpenRow(page);
        String bstkd = ((TextView) row.findViewById(R.id.tv_bstkd)).getText().toString();
        row.findViewById(R.id.cb).performClick();
        Device.tap(page.findViewById(R.id.bottom_layout).findViewById(R.id.tv_clock_in));
        Device.settle(clock);
        confirm("是否确认打卡？");
        Device.settle(clock);
        // Exactly one bill must be reported, matching the single ticked row.
        assertTrue(Device.toast(), Device.await(() -> "打卡成功，共1单".equals(Device.toast())));
        JSONObject order = backend.find("orders", "bstkd", bstkd);
        // Tracking-bill clock-ins are keyed by trackingBillId, so the order found by its bstkd
        // gives the key.
        JSONObject record = backend.find("clockIns", "trackingBillId", order.getString("trackingBillId"));
        assertEquals("Y", record.getString("clockInType"));
        assertEquals(SharedPreferencesUtils.getLat(home), record.getString("lat"));
    }

    @Test
    public void commonAddressesAreListedAddedAndDeleted() {
        ClockInActivity clock = open();
        Device.tap(clock.findViewById(R.id.tv_right));
        ClockInCommonAddrActivity addrs = Device.follow(clock, ClockInCommonAddrActivity.class);
        Device.settle(addrs);
        RecyclerView rv = addrs.findViewById(R.id.rv_common_addr);
        int before = rv.getAdapter().getItemCount();
        // The seeded data must already hold at least one address, or the later delete would have
        // nothing to remove.
        assertTrue(Device.texts(addrs), before > 0);

        Device.tap(addrs.findViewById(R.id.iv_right));
        AddCommonAddressActivity add = Device.follow(addrs, AddCommonAddressActivity.class);
        Device.settle(add);
        // The add screen must show the address GpsService stored, and saving it as shown is what
        // adds the row.
        assertTrue(Device.texts(add), Device.texts(add).contains(SharedPreferencesUtils.getGpsLocation(home)));
        add.findViewById(R.id.tv_right).performClick();
        assertTrue(Device.toast(), Device.await(() -> "保存成功".equals(Device.toast())));
        Device.settle(addrs);
        // Saving adds exactly one row, and the new one must show the stored address.
        assertEquals(before + 1, rv.getAdapter().getItemCount());
        assertTrue(Device.texts(addrs).contains(SharedPreferencesUtils.getGpsLocation(home)));

        // Deleting the first row asks for confirmation first; only the start of the message is
        // matched.
        rv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(d).getMessage().toString().startsWith("确定删除该常用地址吗？"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.toast(), Device.await(() -> "删除成功".equals(Device.toast())));
        Device.settle(addrs);
        // After the delete the count returns to what it was before the add.
        assertEquals(before, rv.getAdapter().getItemCount());
    }
}
