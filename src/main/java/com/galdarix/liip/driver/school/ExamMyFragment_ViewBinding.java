/*
 * Binds ExamMyFragment's rvList and layoutRefresh fields to the rv_list and layout_refresh views
 * under the given root, and fails in the constructor if either view is missing or of the wrong
 * type. unbind() nulls both fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamMyFragment_ViewBinding implements Unbinder {
  private ExamMyFragment target;

  @UiThread
  public ExamMyFragment_ViewBinding(ExamMyFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamMyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.layoutRefresh = null;
  }
}
