/*
 * Wires LearnLiveFragment to a root view: it looks up five views, attaches click listeners for
 * back and full-screen, and loads the tab titles. unbind reverses the view and listener steps and
 * may run only once.
 */
package com.galdarix.liip.driver.school;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gensee.view.GSVideoView;
import com.galdarix.liip.driver.R;

public class LearnLiveFragment_ViewBinding implements Unbinder {
  private LearnLiveFragment target;

  /**
   * The back and full-screen views are kept here so unbind can remove their listeners.
   */
  private View view2131296843;
  private View view2131296840;

  @UiThread
  public LearnLiveFragment_ViewBinding(final LearnLiveFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the ID is missing or the view has the wrong type; the message names the field.
    target.mGsVideoView = Utils.findRequiredViewAsType(source, R.id.gsvideoview, "field 'mGsVideoView'", GSVideoView.class);
    target.layoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'layoutLoad'", LinearLayout.class);
    target.layoutLive = Utils.findRequiredViewAsType(source, R.id.layout_live, "field 'layoutLive'", RelativeLayout.class);
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'layoutTab'", TabLayout.class);
    target.vpLive = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vpLive'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    view2131296843 = view;
    // Both listeners route to click(View), which switches on the view ID.
    // DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all, "method 'click'");
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    Context context = source.getContext();
    // The titles set the tab count and labels used by tabAdapter.
    target.mTitles = context.getResources().getStringArray(R.array.learn_live);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnLiveFragment target = this.target;
    // A second unbind throws because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGsVideoView = null;
    target.layoutLoad = null;
    target.layoutLive = null;
    target.layoutTab = null;
    target.vpLive = null;

    // Removing the listeners drops their references to the fragment along with the fields.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
  }
}
