/*
 * Connects ExamScoreFragment's title, score and state text views and its back button to the
 * layout, and undoes that in unbind. The back button calls the fragment's click() through a
 * debouncing listener, which drops repeated taps that arrive together.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class ExamScoreFragment_ViewBinding implements Unbinder {
  private ExamScoreFragment target;

  private View viewBack;

  @UiThread
  public ExamScoreFragment_ViewBinding(final ExamScoreFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamScoreFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvScore = null;
    target.tvState = null;

    // Clears the listener so the view no longer refers back to the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
