/*
 * Wires the views of a PickUpFragment's layout into its fields and sends clicks on the type and
 * search buttons to the fragment's onViewClicked, using debounced ButterKnife listeners. The
 * constructor looks up each required view in source, so a layout that lacks one of these ids fails
 * when binding rather than later. unbind reverses this work: it nulls the fields and detaches both
 * listeners, and it can run only once per binding.
 */
package com.galdarix.liip.driver.pickup;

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

public class PickUpFragment_ViewBinding implements Unbinder {
  private PickUpFragment target;

  /**
   * Kept so that unbind can detach the listener set on the type button after the fragment's field
   * has been nulled.
   */
  private View btnTypeClickView;

  private View btnSearchClickView;

  @UiThread
  public PickUpFragment_ViewBinding(final PickUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView uses the description string in its error message when the id is not found
    // under source.
    view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'onViewClicked'");
    target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", Button.class);
    btnTypeClickView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so rapid taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderCenterSearchLayout = Utils.findRequiredViewAsType(source, R.id.order_center_search_layout, "field 'orderCenterSearchLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnType = null;
    target.etSearch = null;
    target.rvList = null;
    target.layoutRefresh = null;
    target.btnSearch = null;
    target.orderCenterSearchLayout = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    btnTypeClickView.setOnClickListener(null);
    btnTypeClickView = null;
    btnSearchClickView.setOnClickListener(null);
    btnSearchClickView = null;
  }
}
