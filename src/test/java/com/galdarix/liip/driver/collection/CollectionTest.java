/*
 * Robolectric tests that drive LanShouActivity against the test Backend. setUp opens the
 * collection screen from the home screen. Helpers show a page of the inner unfinished pager, run a
 * search, press a bottom button and confirm its dialog, and read a receive bill back from the
 * backend. Each test then checks the dialog question, the toast and the bill fields the backend
 * recorded.
 */
package com.galdarix.liip.driver.collection;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.LanShouActivity;
import com.galdarix.liip.driver.ui.LanshouByMaterielWithOrderActivity;
import com.galdarix.liip.driver.ui.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collection (揽收) by order, by material and by scan, and the finished list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private LanShouActivity ls;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        HomeNActivity home = Device.home();
        // Tapping the home entry starts LanShouActivity, and follow takes the activity that the
        // home screen started.
        home.findViewById(R.id.home_n_ls_tv).performClick();
        ls = Device.follow(home, LanShouActivity.class);
        Device.settle(ls);
    }

    /** Shows a tab of 未揽收 (0 扫描揽收, 1 订单展示, 2 物料展示) and returns its page. */
    private View unfinished(int tab) {
        // This is the inner pager inside the unfinished tab, separate from the activity's outer vp
        // pager.
        ViewPager inner = ls.findViewById(R.id.lanshow_unfinished_viewpager);
        inner.setCurrentItem(tab);
        Device.settle(ls);
        // Relies on the pager's children being in page order once settle has attached the
        // requested page.
        return inner.getChildAt(tab);
    }

    private void search(View page, String text) {
        EditText edit = page.findViewById(R.id.search_edit);
        edit.setText(text);
        // The search runs on the keyboard search action, not on the text change alone.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.settle(ls);
    }

    /** Presses 揽收成功 or 揽收异常 and answers the dialog with 确定; returns what it asked. */
    private String press(int button) {
        ls.findViewById(button).performClick();
        // The dialog the button opened; its content text is read before yes_btn is clicked and is
        // returned to the test.
        Dialog d = ShadowDialog.getLatestDialog();
        String asked = ((TextView) d.findViewById(R.id.content)).getText().toString();
        d.findViewById(R.id.yes_btn).performClick();
        Device.settle(ls);
        return asked;
    }

    /**
     * Finds the receive bill by tracking bill id so tests can check the completeFlag, lsFlag and
     * reasonUuid the app's requests set.
     */
    private static JSONObject bill(long id) {
        return Backend.get().find("receiveBills", "trackingBillId", id);
    }

    @Test
    public void collectingByOrderMovesThemToFinishedWithTodaysCount() {
        View orders = unfinished(1);
        search(orders, "600001");
        ViewGroup list = orders.findViewById(R.id.lanshou_unfinished_by_order_recycler);
        // The search for 600001 filters the list, so a bill outside the search is not shown.
        assertFalse(Device.texts(list).contains("TM2026004"));
        // The three bills the search leaves carry 4 goods, expected and collected alike; the toast
        // then reports 3 orders.
        assertEquals("应揽收4件货物，实际揽收4件货物，是否确认揽收？", press(R.id.lanshou_success_btn));
        assertEquals("揽收成功，共3单", Device.toast());
        assertFalse(Device.texts(list).contains("SG2026001"));
        assertEquals("1", bill(80001).getString("completeFlag"));

        ViewPager tabs = ls.findViewById(R.id.vp);
        // Page 1 of the outer pager is the finished list; an empty search loads the whole list
        // together with the day counts.
        tabs.setCurrentItem(1);
        View finished = tabs.getChildAt(1);
        search(finished, "");
        String shown = Device.texts(finished);
        // The three bills collected above make today's count 3.
        assertTrue(shown, shown.contains("今日单量：3\n昨日单量：0"));
        Device.row(finished.findViewById(R.id.lanshou_finished_recycler), "TM2026003");
        Device.row(finished.findViewById(R.id.lanshou_finished_recycler), "SG2026006");
    }

    @Test
    public void buttonsStillActOnTheShownTabAfterTheScreenIsRebuilt() {
        // recreate() destroys and rebuilds the activity; the restored page-0 fragment comes back
        // through instantiateItem, not getItem, and the success button depends on that.
        ls = Robolectric.buildActivity(LanShouActivity.class, ls.getIntent()).setup().recreate().get();
        Device.settle(ls);
        search(unfinished(1), "600001");
        assertEquals("应揽收4件货物，实际揽收4件货物，是否确认揽收？", press(R.id.lanshou_success_btn));
    }

    @Test
    public void interceptedOrderStopsTheBatchUntilReleasedAndAbnormalOnesKeepTheirReason() {
        View orders = unfinished(1);
        // Without a search the batch contains an intercepted order, so the whole batch is refused
        // and bill 80001 stays uncollected.
        press(R.id.lanshou_success_btn);
        assertEquals("[\"订单JD2026005已被拦截，请先处理拦截\"]", Device.toast());
        assertEquals("0", bill(80001).getString("completeFlag"));
        // 拦截处理: 继续揽收 releases the interception
        ViewGroup list = orders.findViewById(R.id.lanshou_unfinished_by_order_recycler);
        // lsljcl_btn on the intercepted row opens the interception dialog, and keep_lanshou_btn
        // releases the interception; orderStatus 0 afterwards confirms it.
        Device.row(list, "JD2026005").findViewById(R.id.lsljcl_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.keep_lanshou_btn).performClick();
        Device.settle(ls);
        assertEquals("操作成功！", Device.toast());
        assertEquals("0", bill(80005).getString("orderStatus"));

        search(orders, "600001");
        // The abnormal button asks about the 3 selected orders and then opens a reason dialog; its
        // text field is found by walking the decor view.
        assertEquals("一共有3单被选中，是否都要备注异常？", press(R.id.lanshou_yichang_btn));
        Dialog reason = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) reason.getWindow().getDecorView();
        EditText edit = findEdit(root);
        edit.setText("客户不在家");
        Device.click(root, "确定");
        Device.settle(ls);
        assertEquals("揽收异常已提交，共3单", Device.toast());
        assertEquals("2", bill(80002).getString("lsFlag"));
        // lsFlag 2 marks an abnormal collection, and the typed reason is stored as reasonUuid.
        assertEquals("客户不在家", bill(80002).getString("reasonUuid"));

        ls.findViewById(R.id.lanshou_success_btn).performClick();
        // Nothing is selected after the abnormal submission, so success is refused with a toast
        // before any dialog opens.
        assertEquals("请至少选择一单", Device.toast());
    }

    @Test
    public void oneKeyCollectsAllBillsOfTheSearchedConsignee() {
        View orders = unfinished(1);
        // search_type_btn opens a popup of search fields; picking 收货人 makes the search match the
        // consignee.
        orders.findViewById(R.id.search_type_btn).performClick();
        Device.tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "收货人");
        search(orders, "黄蕾");
        // The one-key button asks to collect all of the searched consignee's goods; 2 orders are
        // collected, and bill 80001 is left at 0.
        orders.findViewById(R.id.one_key_lanshou_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否揽收收货人： 黄蕾 的所有货物？", ((TextView) d.findViewById(R.id.content)).getText().toString());
        d.findViewById(R.id.yes_btn).performClick();
        Device.settle(ls);
        assertEquals("揽收成功，共2单", Device.toast());
        assertEquals("1", bill(80004).getString("completeFlag"));
        assertEquals("0", bill(80001).getString("completeFlag"));
    }

    @Test
    public void collectingByMaterialFoundByIts69Code() {
        View materials = unfinished(2);
        // qrcode_btn starts ScanActivity; receiveResult then returns RESULT_SCAN with a barCode
        // extra, as if that code had been scanned.
        materials.findViewById(R.id.qrcode_btn).performClick();
        Intent scan = shadowOf(ls).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(ls).receiveResult(scan, ScanActivity.RESULT_SCAN, new Intent().putExtra("barCode", "6901234567802"));
        Device.settle(ls);
        ViewGroup list = materials.findViewById(R.id.lanshou_unfinished_by_materiel_recycler);
        Device.row(list, "李沧网点");
        String shown = Device.texts(list);
        // The list is narrowed to outlets holding the scanned material: one outlet row is present,
        // and a material code outside the result is absent.
        assertFalse(shown, shown.contains("BH0F3B000"));

        // Clicking an outlet row opens that outlet's orders for the material; finish() closes that
        // screen before the bottom buttons are pressed.
        Device.row(list, "崂山网点").performClick();
        LanshouByMaterielWithOrderActivity orders = Device.follow(ls, LanshouByMaterielWithOrderActivity.class);
        Device.settle(orders);
        assertTrue(Device.texts(orders).contains("SG2026002"));
        assertFalse(Device.texts(orders).contains("TM2026003"));
        orders.finish();

        // 3 goods over 2 bills: bill 80003 becomes collected and 80004 does not.
        assertEquals("应揽收3件货物，实际揽收3件货物，是否确认揽收？", press(R.id.lanshou_success_btn));
        assertEquals("揽收成功，共2单", Device.toast());
        assertEquals("1", bill(80003).getString("completeFlag"));
        assertEquals("0", bill(80004).getString("completeFlag"));
    }

    @Test
    public void scannedBoxesAreCollectedAndAScanOfACollectedOneIsRefused() {
        View scan = unfinished(0);
        ((EditText) scan.findViewById(R.id.et_search)).setText("HTM2026003");
        // Each box code set into et_search is handled once the screen settles; two codes give two
        // rows.
        Device.settle(ls);
        ((EditText) scan.findViewById(R.id.et_search)).setText("HSG2026001");
        Device.settle(ls);
        Device.row(scan.findViewById(R.id.rv_list), "黄蕾");
        Device.row(scan.findViewById(R.id.rv_list), "刘洋");
        // tv_lanshou belongs to the scan page and opens a platform AlertDialog, not the custom
        // dialog of the bottom buttons, so its message is read through ShadowAlertDialog.
        scan.findViewById(R.id.tv_lanshou).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("揽收运单数：2，件数2，\n是否确认揽收？", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(ls);
        assertEquals("揽收成功，共2单", Device.toast());
        assertEquals("1", bill(80001).getString("completeFlag"));

        ((EditText) scan.findViewById(R.id.et_search)).setText("HSG2026001");
        Device.settle(ls);
        // Scanning a box of a bill already collected opens a dialog saying so, instead of adding a
        // row.
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该订单已揽收"));
    }

    /**
     * Depth-first search for the first EditText under the group; returns null when there is none.
     */
    private static EditText findEdit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof EditText) {
                return (EditText) v;
            }
            if (v instanceof ViewGroup && findEdit((ViewGroup) v) != null) {
                return findEdit((ViewGroup) v);
            }
        }
        return null;
    }
}
