/*
 * Connects LearnNetDirectoryFragment to its layout. The constructor looks up each required view by
 * id, assigns it to the matching fragment field, and sends taps on both arrow labels to the
 * fragment's click method through a DebouncingOnClickListener, which filters repeated taps. unbind
 * reverses this by clearing the fields and detaching both listeners, and it may run only once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class LearnNetDirectoryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind is detected.
   */
  private LearnNetDirectoryFragment target;

  /**
   * Kept so unbind can remove the listener from the tv_arrow view; view2131297523 does the same
   * for tv_arrow_exam.
   */
  private View view2131297522;

  private View view2131297523;

  @UiThread
  public LearnNetDirectoryFragment_ViewBinding(final LearnNetDirectoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_arrow, "field 'tvArrow' and method 'click'");
    target.tvArrow = Utils.castView(view, R.id.tv_arrow, "field 'tvArrow'", TextView.class);
    view2131297522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.rvDir = Utils.findRequiredViewAsType(source, R.id.lv_dir, "field 'rvDir'", RecyclerView.class);
    target.layoutDirectory = Utils.findRequiredViewAsType(source, R.id.layout_directory, "field 'layoutDirectory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_arrow_exam, "field 'tvArrowExam' and method 'click'");
    target.tvArrowExam = Utils.castView(view, R.id.tv_arrow_exam, "field 'tvArrowExam'", TextView.class);
    view2131297523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.rvExam = Utils.findRequiredViewAsType(source, R.id.lv_exam, "field 'rvExam'", RecyclerView.class);
    target.layoutExam = Utils.findRequiredViewAsType(source, R.id.layout_exam, "field 'layoutExam'", LinearLayout.class);
    target.layoutExam1 = Utils.findRequiredViewAsType(source, R.id.layout_exam1, "field 'layoutExam1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnNetDirectoryFragment target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArrow = null;
    target.rvDir = null;
    target.layoutDirectory = null;
    target.tvArrowExam = null;
    target.rvExam = null;
    target.layoutExam = null;
    target.layoutExam1 = null;

    // The listeners are detached so that the views no longer reach the fragment through click.
    view2131297522.setOnClickListener(null);
    view2131297522 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}
