/*
 * Exercises the order centre reached from the home screen: the open and finished tabs, paging by
 * twenty on pull-up, the search types and the scanner. It also covers the detail screen with its
 * nodes, its track web page and dial intents, and the smart-appointment and loading-question
 * requests. Expected lists come from the same Backend data the screens load, read through
 * TestOrders. Server-side effects are checked on the order JSONObject returned by TestOrders.add.
 */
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

    @Test
    public void openAndFinishedTabsListTheDriversOrders() {
        OrderCenterActivity oc = TestOrders.orderCenter();
        View open = TestOrders.page(oc, 0);
        View finished = TestOrders.page(oc, 1);
        List<String> opens = new ArrayList<>();
        TestOrders.of1001("0").forEach(o -> opens.add(o.getString("bstkd")));
        List<String> dones = new ArrayList<>();
        TestOrders.of1001("1").forEach(o -> dones.add(o.getString("bstkd")));
        // The first page holds at most 20 orders in Backend's order; with fewer, the whole list is
        // expected.
        assertEquals(opens.subList(0, Math.min(20, opens.size())), TestOrders.bstkds(open));
        assertEquals(dones.subList(0, Math.min(20, dones.size())), TestOrders.bstkds(finished));
        // Open rows begin with the 地图 and 备注 buttons before the bstkd, while finished rows begin
        // with the bstkd.
        assertTrue(Device.texts(TestOrders.row(open, 0)).startsWith("地图\n备注\n" + opens.get(0) + "\n"));
        assertTrue(Device.texts(TestOrders.row(finished, 0)).startsWith(dones.get(0) + "\n"));
    }

    @Test
    public void pagesOfTwentyLoadOnPullUpUntilAllAreThere() throws Exception {
        // Adds 71500..71524, then keeps adding while the open count is a multiple of 20, so the
        // last page is never full. For example, 15 existing plus 25 gives 40, so 71525 is added
        // and the total is 41.
        for (int id = 71500; id < 71525 || (TestOrders.of1001("0").size() % 20) == 0; id++) {
            TestOrders.add(0, id);
        }
        int total = TestOrders.of1001("0").size();
        View open = TestOrders.page(TestOrders.orderCenter(), 0);
        SmartRefreshLayout refresh = open.findViewById(R.id.layout_refresh);
        assertEquals(20, TestOrders.rows(open).size());
        // Each pull-up adds up to 20 rows: for 41 orders the counts go 20, 40, 41.
        while (TestOrders.rows(open).size() < total) {
            int before = TestOrders.rows(open).size();
            refresh.autoLoadMore();
            TestOrders.await(open);
            assertEquals(Math.min(before + 20, total), TestOrders.rows(open).size());
        }
        // One more pull-up after everything is shown only gives the all-loaded toast and adds no
        // rows.
        refresh.autoLoadMore();
        TestOrders.await(open);
        assertEquals("亲，已经全部加载了", Device.toast());
        assertEquals(total, TestOrders.rows(open).size());
    }

    @Test
    public void searchByTypeOrScannedCodeFiltersTheOpenOrders() throws Exception {
        TestOrders.add(0, 71501);
        // 71502 shares peiche PC1501 with 71501, so search type 1 finds both. Its cancelled status
        // is what type 5 filters on.
        TestOrders.add(0, 71502, "peiche", "PC1501", "orderstatus", "TBST.LOSE.0000", "statusName", "已取消");
        OrderCenterActivity oc = TestOrders.orderCenter();
        View open = TestOrders.page(oc, 0);
        assertEquals(Arrays.asList("BS1501", "BS1502"), TestOrders.search(open, 1, "PC1501"));
        assertEquals(Arrays.asList("BS1502"), TestOrders.search(open, 2, "TK1502"));
        assertEquals(Arrays.asList("BS1501"), TestOrders.search(open, 3, "BS1501"));
        // Type 4 matches checkCode, which add sets to the id digits plus "01": 1501 gives 150101.
        assertEquals(Arrays.asList("BS1501"), TestOrders.search(open, 4, "150101"));
        List<String> cancelled = TestOrders.search(open, 5, "");
        assertTrue(cancelled.toString(), cancelled.contains("BS1502") && !cancelled.contains("BS1501"));
        TestOrders.rows(open).forEach(o -> assertEquals("TBST.LOSE.0000", o.getOrderstatus()));
        open.findViewById(R.id.iv_scan).performClick();
        // The scanned code fills et_search and filters by itself; the await covers the
        // asynchronous reload.
        Device.scan(oc, "TK1501");
        Device.await(() -> TestOrders.bstkds(open).equals(Arrays.asList("BS1501")));
        assertEquals(Arrays.asList("BS1501"), TestOrders.bstkds(open));
        assertEquals("TK1501", open.<android.widget.EditText>findViewById(R.id.et_search).getText().toString());
    }

    @Test
    public void detailShowsTheOrderItsNodesTrackAndDialsThroughPrivacyNumbers() throws Exception {
        // Index 1 is the data.json order with store phones and, as checked below, two products.
        JSONObject o = TestOrders.add(1, 71503);
        OrderCenterActivity oc = TestOrders.orderCenter();
        View open = TestOrders.page(oc, 0);
        TestOrders.search(open, 3, "BS1503");
        TestOrders.row(open, 0).performClick();
        OrderDetailActivity detail = Device.follow(oc, OrderDetailActivity.class);
        Device.settle(detail);
        String shown = Device.texts(detail);
        assertTrue(shown, shown.contains("总共2种产品\n") && shown.contains("洗衣机EG100\n") && shown.contains("空调KFR-35\n"));

        detail.findViewById(R.id.order_node_btn).performClick();
        OrderNodeActivity nodes = Device.follow(detail, OrderNodeActivity.class);
        Device.settle(nodes);
        for (Object n : o.getJSONArray("statusNodes")) {
            // Each status node must appear as its description directly above its operateDate.
            assertTrue(Device.texts(nodes).contains(((JSONObject) n).getString("statusDesc") + "\n" + ((JSONObject) n).getString("operateDate")));
        }

        detail.findViewById(R.id.btn_guiji).performClick();
        Device.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WebViewActivity track = Device.follow(detail, WebViewActivity.class);
        String url = shadowOf((android.webkit.WebView) track.findViewById(R.id.webView2)).getLastLoadedUrl();
        // The track page URL starts with Backend's gpsTrackUrl and carries this order's bstkd and
        // peiche.
        assertTrue(url, url.startsWith(Backend.get().data.getString("gpsTrackUrl") + "?bstkd=BS1503&peiche=PC1503"));

        detail.findViewById(R.id.od_get_phone_number_ib).performClick();
        Device.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent holds a 170 number of eleven digits rather than a stored phone; the
        // store's number below must be a different one.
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
        OrderCenterActivity oc = TestOrders.orderCenter();
        View open = TestOrders.page(oc, 0);
        TestOrders.search(open, 3, "BS1504");
        TestOrders.row(open, 0).findViewById(R.id.call_ib).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 短信推送-下午
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        Device.await(() -> Device.toast() != null);
        // The customer's phone is shown masked, and speechFlag records that the afternoon SMS was
        // sent.
        assertEquals("已向客户139****0001发送下午送货预约短信", Device.toast());
        assertEquals("已短信预约（下午）", o.getString("speechFlag"));

        TestOrders.row(open, 0).performClick();
        OrderDetailActivity detail = Device.follow(oc, OrderDetailActivity.class);
        Device.settle(detail);
        detail.findViewById(R.id.ok_tv).performClick();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing ok_tv on the detail screen first asks the loading question. Answering 是 stores
        // loadingEvaluation 1 and loadingFlag 0, and then SignDialog opens.
        assertEquals("本次送货的装车服务是否由仓库提供？", shadowOf(loading).getMessage().toString());
        loading.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 是
        Device.await(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        assertEquals("1", o.getString("loadingEvaluation"));
        assertEquals("0", o.getString("loadingFlag"));
    }
}
