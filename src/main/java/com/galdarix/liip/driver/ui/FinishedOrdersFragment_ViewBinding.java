/*
 * Wires the fragment's views and click handling from an inflated layout. The constructor looks up
 * each required view by id, stores it in the fragment's field, and gives each of the four buttons
 * a debouncing listener that forwards to the fragment's click method. unbind clears those fields,
 * removes the listeners and drops the fragment reference, so it may run only once per binding.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FinishedOrdersFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; checking it is how a second unbind is detected.
   */
  private FinishedOrdersFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View btnTypeView;
  private View btnMapView;
  private View btnSearchView;
  private View ivScanView;

  @UiThread
  public FinishedOrdersFragment_ViewBinding(final FinishedOrdersFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'click'");
    target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", Button.class);
    btnTypeView = view;
    // The debouncing listener passes only one click through at a time and drops rapid repeats
    // before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'click'");
    target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", Button.class);
    btnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'click'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The search box only needs a typed lookup, since it has no click handler to attach.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'click'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageButton.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishedOrdersFragment target = this.target;
    // Calling unbind twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnType = null;
    target.btnMap = null;
    target.btnSearch = null;
    target.etSearch = null;
    target.ivScan = null;
    target.rvList = null;
    target.layoutRefresh = null;

    // Each stored view has its listener removed before the reference is dropped.
    btnTypeView.setOnClickListener(null);
    btnTypeView = null;
    btnMapView.setOnClickListener(null);
    btnMapView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
