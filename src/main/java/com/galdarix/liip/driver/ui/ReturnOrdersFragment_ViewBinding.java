/*
 * Connects ReturnOrdersFragment to its layout. The constructor finds each required view in source,
 * casts it to the field's type and stores it in the fragment. It also wires both buttons to
 * onViewClicked through listeners that drop rapid repeat clicks. unbind reverses this by clearing
 * the fragment's view fields and the button listeners, and it can succeed only once.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReturnOrdersFragment_ViewBinding implements Unbinder {
    private ReturnOrdersFragment target;

    /**
     * The two button views are kept so unbind can remove their click listeners.
     */
    private View btnTypeView;
    private View btnSearchView;

    @UiThread
    public ReturnOrdersFragment_ViewBinding(final ReturnOrdersFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from source, so
        // each of these ids must exist in the layout.
        view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'onViewClicked'");
        target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", Button.class);
        btnTypeView = view;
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
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.orderCenterSearchLayout = Utils.findRequiredViewAsType(source, R.id.order_center_search_layout, "field 'orderCenterSearchLayout'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReturnOrdersFragment target = this.target;
        // A second call finds target already null and throws, so the bindings are cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnType = null;
        target.btnSearch = null;
        target.etSearch = null;
        target.orderCenterSearchLayout = null;
        target.rvList = null;
        target.layoutRefresh = null;

        btnTypeView.setOnClickListener(null);
        btnTypeView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
