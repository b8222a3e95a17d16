/*
 * Helpers shared by the order tests. add appends a modified copy of an order from
 * stubs/backend/data.json to Backend's live orders list and returns that same object, so screens
 * and assertions see one instance; of1001 reads orders back by completion flag. The remaining
 * helpers drive OrderCenterActivity: opening it from home, selecting a tab to get its fragment
 * view, reading adapter rows, running a search and waiting for loads or view holders. Methods
 * taking a page expect the view that page() returned.
 */
package com.galdarix.liip.driver.order;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Orders of driver 1001 a test adds to the stand-in's data (ids 71500-71599) and takes out again; the order centre. */
public class TestOrders {

    /** A copy of data.json's order at index (0: BS0001, 1: BS0002 with store phones), as trackingBillId id / bstkd BS<id-70000>. */
    public static JSONObject add(int index, int id, Object... keyValues) throws Exception {
        // The file is read and parsed on every call, relative to the working directory, so each
        // call gets a fresh object no earlier test has changed.
        JSONObject o = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
                .getJSONArray("orders").getJSONObject(index);
        // Ids are shifted by 70000: 71520 gives 1520, hence BS1520, TK1520, PC1520 and checkCode
        // 152001.
        String n = String.valueOf(id - 70000);
        o.fluentPut("trackingBillId", id).fluentPut("bstkd", "BS" + n).fluentPut("tknum", "TK" + n).fluentPut("peiche", "PC" + n)
                .fluentPut("checkCode", n + "01").fluentPut("accountId", "1001");
        // keyValues are key/value pairs applied after the defaults and able to override them. Keys
        // must be Strings, and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The append holds the lock of Backend's data object, so it is serialized with other code
        // synchronizing on that object.
        synchronized (Backend.get().data) {
            Backend.get().data.getJSONArray("orders").add(o);
        }
        return o;
    }

    /** The orders of driver 1001 in the stand-in, in its order. */
    public static List<JSONObject> of1001(String completeFlag) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : Backend.get().data.getJSONArray("orders")) {
            JSONObject j = (JSONObject) o;
            // Keeps Backend's list order and compares completeFlag as an exact string, so "0" and
            // "1" select open and finished orders.
            if ("1001".equals(j.getString("accountId")) && completeFlag.equals(j.getString("completeFlag"))) {
                r.add(j);
            }
        }
        return r;
    }

    public static OrderCenterActivity orderCenter() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_dd_tv).performClick();
        OrderCenterActivity oc = Device.follow(home, OrderCenterActivity.class);
        Device.settle(oc);
        return oc;
    }

    /** The page of tab i (0 未完成, 1 已完成, 2 离线), once it has loaded. */
    public static View page(OrderCenterActivity oc, int i) {
        ((TabLayout) oc.findViewById(R.id.tab)).getTabAt(i).select();
        Device.settle(oc);
        // Fragments of a FragmentPagerAdapter are tagged android:switcher:<pager id>:<position>.
        // The lookup finds tab i's fragment only once it is attached, which the select and settle
        // above ensure.
        return oc.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
    }

    public static List<OrderDetailsListModel> rows(View page) {
        // This returns the adapter's own data list, so it reflects rows appended by later loads.
        return ((BaseQuickAdapter<OrderDetailsListModel, ?>) ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    public static List<String> bstkds(View page) {
        List<String> r = new ArrayList<>();
        rows(page).forEach(o -> r.add(o.getBstkd()));
        return r;
    }

    public static void await(View page) {
        SmartRefreshLayout refresh = page.findViewById(R.id.layout_refresh);
        // Waits until neither a refresh nor a load-more is running.
        Device.await(() -> !refresh.isRefreshing() && !refresh.isLoading());
    }

    /** Picks the search type (0 全部 .. 5 取消单), types the text and presses 搜索. */
    public static List<String> search(View page, int type, String text) {
        page.findViewById(R.id.btn_type).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.condition_pop_list);
        // The position is also passed as the item id.
        types.performItemClick(null, type, type);
        page.<EditText>findViewById(R.id.et_search).setText(text);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        page.findViewById(R.id.btn_search).performClick();
        await(page);
        return bstkds(page);
    }

    public static View row(View page, int i) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // A RecyclerView has holders only for laid-out positions, so this waits until position i
        // is bound; a row off screen would never appear.
        Device.await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
