/*
 * Binds the thirteen text views of SelectNetContentFragment by id into its fields. The constructor
 * looks each one up and checks its type, and unbind nulls all of them. No click listeners are set,
 * so unbind only clears fields and may run only once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class SelectNetContentFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards marks the bindings as cleared.
   */
  private SelectNetContentFragment target;

  @UiThread
  public SelectNetContentFragment_ViewBinding(SelectNetContentFragment target, View source) {
    this.target = target;

    // Layout ids and field names differ in places: tv_courseware fills tvCourse and tv_category
    // fills tvCagegory. A renamed id must be changed here as well as in the fragment's BindView
    // annotation.
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_courseware, "field 'tvCourse'", TextView.class);
    // A missing id or a view that is not a TextView throws, with a message naming the field.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCagegory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCagegory'", TextView.class);
    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_required, "field 'tvRequired'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvStandard = Utils.findRequiredViewAsType(source, R.id.tv_standard, "field 'tvStandard'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDescript = Utils.findRequiredViewAsType(source, R.id.tv_descript, "field 'tvDescript'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.tvBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'tvBenefit'", TextView.class);
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNetContentFragment target = this.target;
    // A second unbind throws instead of clearing views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, any access to these fields in the fragment throws NullPointerException.
    target.tvCourse = null;
    target.tvState = null;
    target.tvName = null;
    target.tvCagegory = null;
    target.tvRequired = null;
    target.tvScore = null;
    target.tvDuration = null;
    target.tvStandard = null;
    target.tvTime = null;
    target.tvDescript = null;
    target.tvTarget = null;
    target.tvBenefit = null;
    target.tvProgram = null;
  }
}
