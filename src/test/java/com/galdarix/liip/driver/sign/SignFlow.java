package com.galdarix.liip.driver.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The steps the sign jobs share: the order center, finding an order by scanning its bill, its sign dialog. */
public class SignFlow {

    public static OrderCenterActivity orderCenter() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_dd_tv).performClick();
        OrderCenterActivity oc = Device.follow(home, OrderCenterActivity.class);
        Device.settle(oc);
        return oc;
    }

    /** Scans the bill number on a tab (0 未完成, 1 已完成) and returns the row found, or null when the tab has none. */
    public static View scan(OrderCenterActivity oc, int tab, String bstkd) {
        ((ViewPager) oc.findViewById(R.id.vp)).setCurrentItem(tab);
        Device.await(() -> true);
        Fragment f = oc.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView rv = f.getView().findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.layout_refresh);
        Device.await(() -> !refresh.isRefreshing());
        List<?> before = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        f.getView().findViewById(R.id.iv_scan).performClick();
        shadowOf(oc).receiveResult(shadowOf(oc).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("barCode", bstkd));
        Device.await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData() != before);
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        if (rows.isEmpty()) {
            return null;
        }
        Device.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Presses 签收 on the order's row in 未完成 and returns the dialog that comes up. */
    static Dialog sign(OrderCenterActivity oc, String bstkd) {
        Dialog before = ShadowDialog.getLatestDialog();
        scan(oc, 0, bstkd).findViewById(R.id.sign_btn).performClick();
        Device.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of an alert dialog and waits for the next dialog or answer. */
    static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        Device.await(() -> true);
    }

    /** Waits until the latest dialog is another than the given one, and returns it. */
    static Dialog next(Dialog current) {
        Device.await(() -> ShadowDialog.getLatestDialog() != current);
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        return String.valueOf(shadowOf((AlertDialog) d).getMessage());
    }

    static JSONObject order(long id) {
        return Backend.get().find("orders", "trackingBillId", String.valueOf(id));
    }
}
