/*
 * Binds the five text views of SelectClassContentFragment from the fragment's view tree, and each
 * one is required and checked as a TextView. unbind nulls them and the stored target once, and a
 * repeat call throws IllegalStateException. No listeners are attached, so nothing else needs to be
 * released.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class SelectClassContentFragment_ViewBinding implements Unbinder {
  private SelectClassContentFragment target;

  @UiThread
  public SelectClassContentFragment_ViewBinding(SelectClassContentFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an error that names the field through the
    // quoted label.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDescript = Utils.findRequiredViewAsType(source, R.id.tv_descript, "field 'tvDescript'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat unbind fails at the null check.
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvCount = null;
    target.tvTime = null;
    target.tvDescript = null;
  }
}
