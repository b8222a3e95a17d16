/*
 * Connects UnPickUpDetailFragment's fields to the views of its layout and sends clicks on the
 * search button, the select-all checkbox and the pickup text to the fragment's onViewClicked, each
 * through a debounced ButterKnife listener. Every lookup is required, so a missing id or a view of
 * the wrong type fails during construction, with the field named in the error message. unbind
 * nulls the ten fields and detaches the three listeners, and calling it a second time throws.
 */
package com.galdarix.liip.driver.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnPickUpDetailFragment_ViewBinding implements Unbinder {
  private UnPickUpDetailFragment target;

  /**
   * Held only so that unbind can remove the listener from the select-all checkbox.
   */
  private View cbAllClickView;

  private View tvPickupClickView;

  private View btnSearchClickView;

  @UiThread
  public UnPickUpDetailFragment_ViewBinding(final UnPickUpDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.orderCenterSearchLayout = Utils.findRequiredViewAsType(source, R.id.order_center_search_layout, "field 'orderCenterSearchLayout'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    // castView checks that the found view is a CheckBox, since the fragment reads cbAll.isChecked
    // when handling the click.
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    cbAllClickView = view;
    // A CheckBox toggles its own state before its click listener runs, so setAllItemCheck sees the
    // new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pickup, "field 'tvPickup' and method 'onViewClicked'");
    target.tvPickup = Utils.castView(view, R.id.tv_pickup, "field 'tvPickup'", TextView.class);
    tvPickupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnPickUpDetailFragment target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.btnSearch = null;
    target.etSearch = null;
    target.orderCenterSearchLayout = null;
    target.rvList = null;
    target.layoutRefresh = null;
    target.cbAll = null;
    target.tvBill = null;
    target.tvCount = null;
    target.tvPickup = null;

    // Listeners are cleared through the saved views, because the matching fields on the fragment
    // are already null at this point.
    btnSearchClickView.setOnClickListener(null);
    btnSearchClickView = null;
    cbAllClickView.setOnClickListener(null);
    cbAllClickView = null;
    tvPickupClickView.setOnClickListener(null);
    tvPickupClickView = null;
  }
}
