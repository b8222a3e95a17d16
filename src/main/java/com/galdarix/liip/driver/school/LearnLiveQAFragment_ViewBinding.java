/*
 * Binds the qaview view into LearnLiveQAFragment.qaView, and clears it on unbind.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gensee.view.GSImplQaView;
import com.galdarix.liip.driver.R;

public class LearnLiveQAFragment_ViewBinding implements Unbinder {
  private LearnLiveQAFragment target;

  @UiThread
  public LearnLiveQAFragment_ViewBinding(LearnLiveQAFragment target, View source) {
    this.target = target;

    // Throws if qaview is missing from the layout or is not a GSImplQaView.
    target.qaView = Utils.findRequiredViewAsType(source, R.id.qaview, "field 'qaView'", GSImplQaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnLiveQAFragment target = this.target;
    // Once target has been nulled, a repeated unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view field is cleared; the fragment's player reference is left as it is.
    target.qaView = null;
  }
}
