/*
 * Binds SelectLiveDetailFragment to its layout. The constructor finds each view by id, checks its
 * type and assigns it to the fragment's field. The sign-up button, the replay icon and the back
 * icon also get debounced click listeners that all call the same click(View), which branches on
 * the view id. unbind nulls the fields, detaches the three listeners and may run only once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class SelectLiveDetailFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what the guard checks.
   */
  private SelectLiveDetailFragment target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners. The back
   * icon has no field in the fragment, so this is its only reference.
   */
  private View view2131296843;

  private View view2131296405;

  private View view2131296871;

  @UiThread
  public SelectLiveDetailFragment_ViewBinding(final SelectLiveDetailFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes this throw, with a message naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view serves both a field and the click method, so it is found once and then cast, and
    // that same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'click'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself, so click can branch on its id.
        target.click(p0);
      }
    });
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
    // The replay icon is bound in the same two steps as the sign-up button.
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'click'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    view2131296871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_courseware, "field 'tvCourse'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_required, "field 'tvRequired'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tvRelease'", TextView.class);
    target.tvDescript = Utils.findRequiredViewAsType(source, R.id.tv_descript, "field 'tvDescript'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
    // The back icon is bound only for its click, so only the listener and the binding's reference
    // are set.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    view2131296843 = view;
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
    SelectLiveDetailFragment target = this.target;
    // A second unbind throws instead of clearing already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the fragment throws NullPointerException.
    target.tvTitle = null;
    target.btnSign = null;
    target.ivDetail = null;
    target.ivVideo = null;
    target.tvCourse = null;
    target.tvName = null;
    target.tvCategory = null;
    target.tvRequired = null;
    target.tvTeacher = null;
    target.tvDuration = null;
    target.tvRelease = null;
    target.tvDescript = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.tvIntroduce = null;
    target.tvProgram = null;

    // Listeners are removed through the binding's own references, since the fragment fields were
    // nulled above.
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
