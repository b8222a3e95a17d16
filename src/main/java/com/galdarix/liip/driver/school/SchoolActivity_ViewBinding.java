/*
 * Looks up SchoolActivity's back image, segment tab bar and non-sliding pager in a view tree,
 * stores them in the activity's fields, and sends debounced clicks on the back image to backClick.
 * The one-argument constructor searches the window's decor view, so the activity's content view
 * must already be set. unbind clears the three fields and the click listener, and nulls target
 * first so that a second call throws.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.view.NoSlideViewPager;
import com.galdarix.liip.driver.view.SegmentTabLayout;

public class SchoolActivity_ViewBinding implements Unbinder {
  private SchoolActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back image.
   */
  private View view2131296843;

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolActivity_ViewBinding(final SchoolActivity target, View source) {
    this.target = target;

    View view;
    // The quoted label only names the field and method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'backClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    target.tabSeg = Utils.findRequiredViewAsType(source, R.id.tab_seg, "field 'tabSeg'", SegmentTabLayout.class);
    target.vpTab = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vpTab'", NoSlideViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tabSeg = null;
    target.vpTab = null;

    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
