/*
 * Robolectric tests for the handover screens, run against the in-process Backend data. Each test
 * goes through open(), which writes a latitude and longitude into shared preferences, taps the
 * home tile and waits for HandOverActivity. The tests then drive the views and check three things:
 * the toasts and dialogs shown, the Intent extras, and the Backend records the actions change. The
 * material test also keeps one Backend row across several steps, so it sees the staged values and
 * then the submitted ones.
 */
package com.galdarix.liip.driver.handover;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.ui.HandOverActivity;
import com.galdarix.liip.driver.ui.HandoverSearchFragment;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Handover (交接): 改派 of other vehicles' bills to this driver and the material handover. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /** Logs in, stores the position as the GPS service does and taps 交接. */
    private static HandOverActivity open(String lat, String lng) {
        HomeNActivity home = Device.home();
        // The position must be stored before the tile is tapped, because the centre passed on as
        // the "position" extra is picked from these coordinates at that moment.
        SharedPreferencesUtils.setLat(home, lat);
        SharedPreferencesUtils.setLng(home, lng);
        home.findViewById(R.id.home_n_jj_tv).performClick();
        HandOverActivity handover = Device.follow(home, HandOverActivity.class);
        // Settling lets the activity's loading finish, so callers can read its views right away.
        Device.settle(handover);
        return handover;
    }

    @Test
    public void billOfAnotherVehicleIsFoundAndMovedToThisDriversVehicle() {
        // These coordinates resolve to centre index 0, as the second test asserts.
        HandOverActivity handover = open("36.0671", "120.3826");
        ((EditText) handover.findViewById(R.id.handover_reassignment_edit)).setText("TK0011");
        // The search for TK0011 has to settle before the result list is read.
        handover.findViewById(R.id.handover_reassignment_btn).performClick();
        Device.settle(handover);
        ViewGroup list = handover.findViewById(R.id.handover_reassignment_list);
        Device.row(list, "BS0011", "陈晨");
        handover.findViewById(R.id.dispatch_btn).performClick();
        Device.settle(handover);
        // The count in the message matches the single bill BS0011 that was listed.
        assertEquals("交接改派成功，共1单", Device.toast());
        // The bill is read back from Backend, not from the UI, to prove the dispatch moved it to
        // vehicle 9001 and account 1001.
        JSONObject order = Backend.get().find("orders", "bstkd", "BS0011");
        assertEquals("9001", order.getString("vehicleId"));
        assertEquals("1001", order.getString("accountId"));
    }

    @Test
    public void nearestCentreIsChosenAndNoCentreGivesTheAppsMessage() {
        // The real list is kept so it can be put back before open() is called below.
        com.alibaba.fastjson.JSONArray centers = Backend.get().data.getJSONArray("centers");
        Backend.get().data.put("centers", new com.alibaba.fastjson.JSONArray());
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_jj_tv).performClick();
        assertEquals("没有获取到相关中心，请重新登录再试", Device.toast());
        // With no centres the tap only toasts; getNextStartedActivity returning null shows that no
        // activity was queued.
        assertNull(shadowOf(home).getNextStartedActivity());
        Backend.get().data.put("centers", centers);
        // The second coordinate pair lies nearest the centre at index 1 and the first pair nearest
        // index 0. So the extra follows the stored position rather than a fixed default.
        assertEquals(1, open("36.6512", "117.1201").getIntent().getIntExtra("position", -1));
        assertEquals(0, open("36.0671", "120.3826").getIntent().getIntExtra("position", -1));
    }

    @Test
    public void materialHandoverOfAPeicheIsCheckedStagedAndSubmitted() {
        HandOverActivity handover = open("36.0671", "120.3826");
        // the shipped HandOverActivity shows only 改派; its material tab is put in as the fragment expects (it reads
        // HandOverActivity's "position" extra)
        HandoverSearchFragment search = new HandoverSearchFragment();
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        handover.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        Device.settle(handover);
        View page = search.getView();
        // The centre button shows QD01, taken from the index-0 centre that open() chose.
        assertEquals("QD01", ((Button) page.findViewById(R.id.sel_c_btn)).getText().toString());
        page.findViewById(R.id.handover_type_btn).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.condition_pop_list);
        // Item 3 of the type popup is chosen; the view argument may be null because only the
        // position and id are used.
        types.performItemClick(null, 3, 3);
        ((EditText) page.findViewById(R.id.handover_search_edit)).setText("PC0004");
        page.findViewById(R.id.handover_search_btn).performClick();
        Device.settle(handover);
        AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
        // Searching PC0004 offers two groups in a dialog, and the first one is picked.
        assertEquals(Arrays.asList("KQ01-JJZ01", "KQ01-JJZ02"), Arrays.asList(shadowOf(groups).getItems()));
        shadowOf(groups).clickOnItem(0);
        Device.settle(handover);
        ListView list = page.findViewById(R.id.handover_search_list);
        Device.row(list, "海尔挂机空调KFR-35GW");

        page.findViewById(R.id.submit_btn).performClick();
        Device.settle(handover);
        // Submitting before anything is scanned reports a difference that starts with the listed
        // code. The negative button closes that dialog without submitting.
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("存在差异：AA0B53E00"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        page.findViewById(R.id.scan_btn).performClick();
        Intent scan = shadowOf(handover).getNextStartedActivity();
        // The scan result is fed back as ScanActivity would return it, with the barcode in the
        // "barCode" extra.
        shadowOf(handover).receiveResult(scan, ScanActivity.RESULT_SCAN, new Intent().putExtra("barCode", "6901234567803"));
        // The save button stages the count. Row 900001 then holds snum 1 with completeFlag still
        // 0.
        page.findViewById(R.id.sava_btn).performClick();
        Device.settle(handover);
        assertEquals("暂存成功！", Device.toast());
        JSONObject row = Backend.get().find("materialHandovers", "materialHandoverId", 900001);
        assertEquals("1", row.getString("snum"));
        assertEquals("0", row.getString("completeFlag"));

        // After the scan the check finds no difference, so confirming the positive button submits.
        page.findViewById(R.id.submit_btn).performClick();
        Device.settle(handover);
        AlertDialog submit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查无差异，是否提交？", String.valueOf(shadowOf(submit).getMessage()));
        submit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(handover);
        // row is the object fetched before submitting, so this check passes only because Backend
        // changes that stored object in place.
        assertEquals("1", row.getString("completeFlag"));
        assertEquals(View.GONE, page.findViewById(R.id.handover_bottom_layout).getVisibility());
    }
}
