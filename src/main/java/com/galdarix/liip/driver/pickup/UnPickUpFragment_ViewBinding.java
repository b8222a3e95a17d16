/*
 * Connects UnPickUpFragment's annotated fields to views found in source and routes btn_search
 * clicks to search() through a debouncing listener. unbind clears the fields and the listener and
 * nulls target, so a second unbind throws IllegalStateException.
 */
package com.galdarix.liip.driver.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnPickUpFragment_ViewBinding implements Unbinder {
  private UnPickUpFragment target;

  /**
   * Keeps the search button so unbind can detach its click listener.
   */
  private View view2131296403;

  @UiThread
  public UnPickUpFragment_ViewBinding(final UnPickUpFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnPickUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvList = null;
    target.layoutRefresh = null;

    view2131296403.setOnClickListener(null);
    view2131296403 = null;
  }
}
