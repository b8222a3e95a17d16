/*
 * Connects ClockInByPeiFragment's annotated fields to views found by id in the inflated layout. It
 * also routes clicks on the search button, select-all box and clock-in text to onViewClicked. The
 * constructor fills the fields and attaches debouncing click listeners, and it keeps the three
 * clickable views so that unbind can detach them. unbind then clears every field and listener, and
 * may be called only once.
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

public class ClockInByPeiFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ClockInByPeiFragment target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor.
   */
  private View btnSearchView;
  private View selectAllView;
  private View clockInView;

  @UiThread
  public ClockInByPeiFragment_ViewBinding(final ClockInByPeiFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, with the quoted field name
    // in the message.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one is
    // handled. Rapid taps therefore reach onViewClicked once.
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
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clock_in, "field 'tvClockIn' and method 'onViewClicked'");
    target.tvClockIn = Utils.castView(view, R.id.tv_clock_in, "field 'tvClockIn'", TextView.class);
    clockInView = view;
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
    ClockInByPeiFragment target = this.target;
    // A second unbind throws instead of touching views that were already released.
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
    target.tvClockIn = null;
    target.bottomLayout = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // fragment through them.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    clockInView.setOnClickListener(null);
    clockInView = null;
  }
}
