package com.galdarix.liip.driver.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.OrderDetailActivity;
import com.galdarix.liip.driver.ui.OrderNodeActivity;
import com.galdarix.liip.driver.ui.WebViewActivity;
import com.galdarix.liip.driver.view.SignDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCenterTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @After
    public void tearDown() {
        TestOrders.removeAll();
    }

    static OrderCenterActivity orderCenter() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_dd_tv).performClick();
        OrderCenterActivity oc = Device.follow(home, OrderCenterActivity.class);
        Device.settle(oc);
        return oc;
    }

    /** The page of tab i (0 未完成, 1 已完成, 2 离线), once it has loaded. */
    static View page(OrderCenterActivity oc, int i) {
        ((TabLayout) oc.findViewById(R.id.tab)).getTabAt(i).select();
        Device.settle(oc);
        return oc.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
    }

    static List<OrderDetailsListModel> rows(View page) {
        return ((BaseQuickAdapter<OrderDetailsListModel, ?>) ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    static List<String> bstkds(View page) {
        List<String> r = new ArrayList<>();
        rows(page).forEach(o -> r.add(o.getBstkd()));
        return r;
    }

    static void await(View page) {
        SmartRefreshLayout refresh = page.findViewById(R.id.layout_refresh);
        Device.await(() -> !refresh.isRefreshing() && !refresh.isLoading());
    }

    /** Picks the search type (0 全部 .. 5 取消单), types the text and presses 搜索. */
    static List<String> search(View page, int type, String text) {
        page.findViewById(R.id.btn_type).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.condition_pop_list);
        types.performItemClick(null, type, type);
        page.<android.widget.EditText>findViewById(R.id.et_search).setText(text);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        page.findViewById(R.id.btn_search).performClick();
        await(page);
        return bstkds(page);
    }

    static View row(View page, int i) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        Device.await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void openAndFinishedTabsListTheDriversOrders() {
        OrderCenterActivity oc = orderCenter();
        View open = page(oc, 0);
        View finished = page(oc, 1);
        List<String> opens = new ArrayList<>();
        TestOrders.of1001("0").forEach(o -> opens.add(o.getString("bstkd")));
        List<String> dones = new ArrayList<>();
        TestOrders.of1001("1").forEach(o -> dones.add(o.getString("bstkd")));
        assertEquals(opens.subList(0, Math.min(20, opens.size())), bstkds(open));
        assertEquals(dones.subList(0, Math.min(20, dones.size())), bstkds(finished));
        assertTrue(Device.texts(row(open, 0)).startsWith("地图\n备注\n" + opens.get(0) + "\n"));
        assertTrue(Device.texts(row(finished, 0)).startsWith(dones.get(0) + "\n"));
    }

    @Test
    public void pagesOfTwentyLoadOnPullUpUntilAllAreThere() throws Exception {
        for (int id = 71500; id < 71525 || (TestOrders.of1001("0").size() % 20) == 0; id++) {
            TestOrders.add(0, id);
        }
        int total = TestOrders.of1001("0").size();
        View open = page(orderCenter(), 0);
        SmartRefreshLayout refresh = open.findViewById(R.id.layout_refresh);
        assertEquals(20, rows(open).size());
        while (rows(open).size() < total) {
            int before = rows(open).size();
            refresh.autoLoadMore();
            await(open);
            assertEquals(Math.min(before + 20, total), rows(open).size());
        }
        refresh.autoLoadMore();
        await(open);
        assertEquals("亲，已经全部加载了", Device.toast());
        assertEquals(total, rows(open).size());
    }

    @Test
    public void searchByTypeOrScannedCodeFiltersTheOpenOrders() throws Exception {
        TestOrders.add(0, 71501);
        TestOrders.add(0, 71502, "peiche", "PC1501", "orderstatus", "TBST.LOSE.0000", "statusName", "已取消");
        OrderCenterActivity oc = orderCenter();
        View open = page(oc, 0);
        assertEquals(Arrays.asList("BS1501", "BS1502"), search(open, 1, "PC1501"));
        assertEquals(Arrays.asList("BS1502"), search(open, 2, "TK1502"));
        assertEquals(Arrays.asList("BS1501"), search(open, 3, "BS1501"));
        assertEquals(Arrays.asList("BS1501"), search(open, 4, "150101"));
        List<String> cancelled = search(open, 5, "");
        assertTrue(cancelled.toString(), cancelled.contains("BS1502") && !cancelled.contains("BS1501"));
        rows(open).forEach(o -> assertEquals("TBST.LOSE.0000", o.getOrderstatus()));
        open.findViewById(R.id.iv_scan).performClick();
        Device.scan(oc, "TK1501");
        Device.await(() -> bstkds(open).equals(Arrays.asList("BS1501")));
        assertEquals(Arrays.asList("BS1501"), bstkds(open));
        assertEquals("TK1501", open.<android.widget.EditText>findViewById(R.id.et_search).getText().toString());
    }

    @Test
    public void detailShowsTheOrderItsNodesTrackAndDialsThroughPrivacyNumbers() throws Exception {
        JSONObject o = TestOrders.add(1, 71503);
        OrderCenterActivity oc = orderCenter();
        View open = page(oc, 0);
        search(open, 3, "BS1503");
        row(open, 0).performClick();
        OrderDetailActivity detail = Device.follow(oc, OrderDetailActivity.class);
        Device.settle(detail);
        String shown = Device.texts(detail);
        assertTrue(shown, shown.contains("总共2种产品\n") && shown.contains("洗衣机EG100\n") && shown.contains("空调KFR-35\n"));

        detail.findViewById(R.id.order_node_btn).performClick();
        OrderNodeActivity nodes = Device.follow(detail, OrderNodeActivity.class);
        Device.settle(nodes);
        for (Object n : o.getJSONArray("statusNodes")) {
            assertTrue(Device.texts(nodes).contains(((JSONObject) n).getString("statusDesc") + "\n" + ((JSONObject) n).getString("operateDate")));
        }

        detail.findViewById(R.id.btn_guiji).performClick();
        Device.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WebViewActivity track = Device.follow(detail, WebViewActivity.class);
        String url = shadowOf((android.webkit.WebView) track.findViewById(R.id.webView2)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Backend.get().data.getString("gpsTrackUrl") + "?bstkd=BS1503&peiche=PC1503"));

        detail.findViewById(R.id.od_get_phone_number_ib).performClick();
        Device.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().matches("tel:170\\d{8}"));

        detail.findViewById(R.id.tv_tel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Device.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, store.getAction());
        assertTrue(store.getDataString().matches("tel:170\\d{8}") && !store.getDataString().equals(dial.getDataString()));
    }

    @Test
    public void smartAppointmentAndTheLoadingQuestionReachTheServer() throws Exception {
        JSONObject o = TestOrders.add(0, 71504);
        View open = page(orderCenter(), 0);
        search(open, 3, "BS1504");
        row(open, 0).findViewById(R.id.call_ib).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 短信推送-下午
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        Device.await(() -> Device.toast() != null);
        assertEquals("已向客户139****0001发送下午送货预约短信", Device.toast());
        assertEquals("已短信预约（下午）", o.getString("speechFlag"));

        row(open, 0).findViewById(R.id.sign_btn).performClick();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本次送货的装车服务是否由仓库提供？", shadowOf(loading).getMessage().toString());
        loading.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 是
        Device.await(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        assertEquals("1", o.getString("loadingEvaluation"));
        assertEquals("0", o.getString("loadingFlag"));
    }
}
