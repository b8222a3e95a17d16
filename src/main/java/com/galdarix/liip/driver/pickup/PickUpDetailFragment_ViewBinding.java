/*
 * Connects PickUpDetailFragment's six view fields to views found under the given root, and routes
 * clicks on the search button to onViewClicked. unbind clears the fields and that listener. Every
 * lookup is required, so a layout that lacks one of these ids, or holds a view of another type,
 * throws while binding.
 */
package com.galdarix.liip.driver.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PickUpDetailFragment_ViewBinding implements Unbinder {
  private PickUpDetailFragment target;

  private View view2131296403;

  @UiThread
  public PickUpDetailFragment_ViewBinding(final PickUpDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // The search button is looked up once. It serves as the btnSearch field, after the type check
    // in castView, and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    // Stored so unbind can detach the listener from the same view it was set on.
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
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
    PickUpDetailFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.btnSearch = null;
    target.etSearch = null;
    target.orderCenterSearchLayout = null;
    target.rvList = null;
    target.layoutRefresh = null;

    view2131296403.setOnClickListener(null);
    view2131296403 = null;
  }
}
