/*
 * Connects PickUpAbnormalActivity's bound fields to views found under a source view. Clicks on
 * back, cancel and confirm go to onViewClicked through debouncing listeners. The three view fields
 * keep the clicked views so unbind can detach their listeners, and unbind also clears every bound
 * field.
 */
package com.galdarix.liip.driver.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class PickUpAbnormalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind call sees the null and throws.
   */
  private PickUpAbnormalActivity target;

  private View view2131296843;

  private View view2131296440;

  private View view2131297084;

  @UiThread
  public PickUpAbnormalActivity_ViewBinding(PickUpAbnormalActivity target) {
    // The one-argument form uses the activity window's decor view as the source to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickUpAbnormalActivity_ViewBinding(final PickUpAbnormalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296843 = view;
    // The debouncing listener filters rapid repeat taps, so a double tap on confirm does not start
    // two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Fields without click handlers are only looked up and cast to the given type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.rlAbnormal = Utils.findRequiredViewAsType(source, R.id.rl_abnormal, "field 'rlAbnormal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onViewClicked'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpAbnormalActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.top = null;
    target.rlAbnormal = null;
    target.cancelTv = null;
    target.okTv = null;
    target.bottomLayout = null;

    // Each stored view drops its listener, which holds the target, before the reference is
    // cleared.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
  }
}
