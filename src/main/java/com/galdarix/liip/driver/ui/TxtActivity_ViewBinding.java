/*
 * Binds three fields of a TxtActivity to views found by resource id under a root view, then clears
 * them again: a constructor looks up each required view, casts it to the field's type and stores
 * it, and unbind() nulls all three fields.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class TxtActivity_ViewBinding implements Unbinder {
  private TxtActivity target;

  @UiThread
  public TxtActivity_ViewBinding(TxtActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TxtActivity_ViewBinding(TxtActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TxtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() call throw.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tv = null;
  }
}
