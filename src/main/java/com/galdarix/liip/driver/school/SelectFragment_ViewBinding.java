/*
 * Connects SelectFragment to its inflated layout. The constructor finds the search box, tab strip
 * and pager by id, stores them in the fragment's fields and routes taps on the search box to
 * click(). unbind clears those fields and the listener, and it may run only once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class SelectFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is the marker the guard checks.
   */
  private SelectFragment target;

  /**
   * Keeps the search box so unbind can still detach its listener after the fragment's own field is
   * cleared.
   */
  private View view2131296630;

  @UiThread
  public SelectFragment_ViewBinding(final SelectFragment target, View source) {
    this.target = target;

    View view;
    // The search box serves both a field and a click method, so it is found once and then cast,
    // and the same view is reused for the listener.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'click'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131296630 = view;
    // The debouncing listener ignores further taps that arrive in quick succession, so one burst
    // opens the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFragment target = this.target;
    // A second unbind fails here instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tab = null;
    target.vp = null;

    // Uses the binding's own reference, because target.etSearch was nulled just above.
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
  }
}
