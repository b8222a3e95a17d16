/*
 * Connects the fragment's view fields to views found in its inflated layout and routes clicks from
 * the type, search, select-all and clock-in views to onViewClicked. The constructor looks up each
 * required view by id and assigns it, with a type cast, to the matching fragment field. It keeps
 * the four clickable views in its own fields so that unbind can still reach them after it nulls
 * the fragment's fields. unbind clears everything once; calling it a second time throws.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClockInByTrackBillFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ClockInByTrackBillFragment target;

    /**
     * Kept separately because unbind nulls the fragment's fields before it detaches these
     * listeners.
     */
    private View btnTypeView;
    private View btnSearchView;
    private View cbAllView;
    private View tvClockInView;

    @UiThread
    public ClockInByTrackBillFragment_ViewBinding(final ClockInByTrackBillFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'onViewClicked'");
        target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", Button.class);
        btnTypeView = view;
        // The debouncing listener drops further clicks that arrive before the first one has been
        // handled, then forwards the view to the fragment's shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.orderCenterSearchLayout = Utils.findRequiredViewAsType(source, R.id.order_center_search_layout, "field 'orderCenterSearchLayout'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
        target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
        cbAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_clock_in, "field 'tvClockIn' and method 'onViewClicked'");
        target.tvClockIn = Utils.castView(view, R.id.tv_clock_in, "field 'tvClockIn'", TextView.class);
        tvClockInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClockInByTrackBillFragment target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnType = null;
        target.btnSearch = null;
        target.etSearch = null;
        target.orderCenterSearchLayout = null;
        target.rvList = null;
        target.layoutRefresh = null;
        target.cbAll = null;
        target.tvBill = null;
        target.tvClockIn = null;
        target.bottomLayout = null;

        // Removing the listeners stops these views from holding a reference to the fragment
        // through the anonymous click classes.
        btnTypeView.setOnClickListener(null);
        btnTypeView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
        cbAllView.setOnClickListener(null);
        cbAllView = null;
        tvClockInView.setOnClickListener(null);
        tvClockInView = null;
    }
}
