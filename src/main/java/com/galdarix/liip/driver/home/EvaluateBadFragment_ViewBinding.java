/*
 * Connects `EvaluateBadFragment`'s title, list and refresh layout fields and its back button to
 * views found under a root view, and undoes this in `unbind`. The constructor must run before the
 * fragment touches those fields, and `unbind` may run only once.
 */
package com.galdarix.liip.driver.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EvaluateBadFragment_ViewBinding implements Unbinder {
  private EvaluateBadFragment target;

  /**
   * Kept so that `unbind` can detach the click listener from the back button.
   */
  private View ivBackView;

  @UiThread
  public EvaluateBadFragment_ViewBinding(final EvaluateBadFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before calling `back`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateBadFragment target = this.target;
    // A second `unbind` throws, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvList = null;
    target.layoutRefresh = null;

    // Removes the listener, which captures the fragment, so the view no longer references it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
