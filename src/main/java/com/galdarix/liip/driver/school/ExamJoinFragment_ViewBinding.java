/*
 * Connects an ExamJoinFragment to its layout. The constructor looks up the countdown, pager, index
 * and count views plus the sheet and submit text views, and stores them in the fragment's fields.
 * It also puts debounced click listeners on the sheet, submit and back views, and all three
 * forward to the fragment's single click(View) method, which must tell them apart by the view it
 * receives. unbind() reverses this once, clearing the fields and detaching the listeners.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.galdarix.liip.driver.R;

public class ExamJoinFragment_ViewBinding implements Unbinder {
  private ExamJoinFragment target;

  /**
   * These view fields are kept only so that unbind() can detach the listeners; the sheet, submit
   * and back views each have one.
   */
  private View view2131297648;

  private View view2131297657;

  private View view2131296843;

  @UiThread
  public ExamJoinFragment_ViewBinding(final ExamJoinFragment target, View source) {
    this.target = target;

    View view;
    target.cvTime = Utils.findRequiredViewAsType(source, R.id.cv_time, "field 'cvTime'", CountdownView.class);
    // The sheet view is both stored as tvCard and made clickable, so it is looked up once as a
    // plain View and then cast; if the id is missing from source, the lookup fails here rather
    // than later.
    view = Utils.findRequiredView(source, R.id.tv_sheet, "field 'tvCard' and method 'click'");
    target.tvCard = Utils.castView(view, R.id.tv_sheet, "field 'tvCard'", TextView.class);
    view2131297648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.vpJoin = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vpJoin'", ViewPager.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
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
    ExamJoinFragment target = this.target;
    // A second unbind() call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvTime = null;
    target.tvCard = null;
    target.tvSubmit = null;
    target.vpJoin = null;
    target.tvIndex = null;
    target.tvCount = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to the
    // fragment.
    view2131297648.setOnClickListener(null);
    view2131297648 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
