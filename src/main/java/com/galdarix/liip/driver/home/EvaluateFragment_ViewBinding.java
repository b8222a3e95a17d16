/*
 * Wires the views of an EvaluateFragment layout into the fragment's fields and sends taps on the
 * back icon and on the evaluate layout to the fragment's click method. unbind undoes all of it.
 * The constructor runs on the UI thread against an inflated root view. unbind can run only once,
 * because it clears target and throws on a second call.
 */
package com.galdarix.liip.driver.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class EvaluateFragment_ViewBinding implements Unbinder {
  private EvaluateFragment target;

  /**
   * Holds the back-icon view so unbind can detach its click listener later.
   */
  private View view2131296843;

  /**
   * Holds the evaluate-layout view so unbind can detach its click listener later.
   */
  private View view2131296913;

  @UiThread
  public EvaluateFragment_ViewBinding(final EvaluateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field name in the message, if the id is missing
    // or the view is not of the requested class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rbStar'", RatingBar.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    view2131296843 = view;
    // The debouncing listener drops rapid repeat taps, so click runs once per burst rather than
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Both views share the same click(View) handler, which receives the tapped view as its
    // argument.
    view = Utils.findRequiredView(source, R.id.layout_evaluate, "method 'click'");
    view2131296913 = view;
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
    EvaluateFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.tvCar = null;
    target.rbStar = null;
    target.tvStar = null;
    target.rvList = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment held by
    // these views.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296913.setOnClickListener(null);
    view2131296913 = null;
  }
}
