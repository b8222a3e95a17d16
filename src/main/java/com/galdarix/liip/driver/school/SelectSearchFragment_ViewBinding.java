/*
 * Connects SelectSearchFragment to its layout. The constructor looks up etSearch, rvList and
 * layoutHistory by id, failing through the Utils.findRequired calls if any is missing or of the
 * wrong type. It also routes clicks on the back and delete views to the fragment's click method,
 * and unbind reverses all of this.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.view.ClearEditText;

public class SelectSearchFragment_ViewBinding implements Unbinder {
  private SelectSearchFragment target;

  private View ivBackView;
  private View tvDeleteView;

  @UiThread
  public SelectSearchFragment_ViewBinding(final SelectSearchFragment target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'layoutHistory'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling the fragment's
    // click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'click'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSearchFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvList = null;
    target.layoutHistory = null;

    // Listeners are detached before the view references are dropped, so the views stop holding the
    // fragment through these anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
