/*
 * Copies the RecyclerView with id lv_dir into the fragment's lvVideo field when it is constructed,
 * and clears that field on unbind. A second unbind throws IllegalStateException because target has
 * already been set to null.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class LearnVideoContentFragment_ViewBinding implements Unbinder {
  private LearnVideoContentFragment target;

  @UiThread
  public LearnVideoContentFragment_ViewBinding(LearnVideoContentFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, naming lvVideo in the message.
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_dir, "field 'lvVideo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnVideoContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvVideo = null;
  }
}
