/*
 * Connects PickUpActivity's title, tab and pager fields to views found under a source view, and
 * sends back-button clicks to back() through a debouncing listener. unbind clears the fields and
 * detaches that listener, and a second call throws.
 */
package com.galdarix.liip.driver.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class PickUpActivity_ViewBinding implements Unbinder {
  private PickUpActivity target;

  /**
   * Holds the back button so unbind can remove its click listener.
   */
  private View view2131296843;

  @UiThread
  public PickUpActivity_ViewBinding(PickUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickUpActivity_ViewBinding(final PickUpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'layoutTab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // The back button is not stored on the activity; it is found only to attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layoutTab = null;
    target.vp = null;

    // Detaches the listener, which holds the activity, before the reference is dropped.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
