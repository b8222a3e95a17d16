/*
 * Binds the title, list and refresh-layout fields of an EvaluateListFragment from the given root
 * view and sends taps on the back icon to its back method. unbind reverses this and throws if
 * called a second time.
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

public class EvaluateListFragment_ViewBinding implements Unbinder {
  private EvaluateListFragment target;

  /**
   * Kept so unbind can remove the back icon's click listener.
   */
  private View view2131296843;

  @UiThread
  public EvaluateListFragment_ViewBinding(final EvaluateListFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // Throws, naming layoutRefresh, if the layout lacks this id or the view is not a
    // SmartRefreshLayout.
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296843 = view;
    // The debounced listener calls back() with no view argument, matching that method's empty
    // signature.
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
    EvaluateListFragment target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvList = null;
    target.layoutRefresh = null;

    // Clearing the listener drops its reference to the fragment before the view field is released.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
