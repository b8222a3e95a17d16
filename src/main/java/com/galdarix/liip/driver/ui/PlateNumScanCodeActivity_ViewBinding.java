/*
 * Connects PlateNumScanCodeActivity's annotated fields to views by id and routes clicks on iv_back
 * to onViewClicked. The constructor looks each view up under the source root and also keeps
 * iv_back in view2131296843 so unbind can detach its listener. unbind nulls every bound field and
 * that listener; a second call throws IllegalStateException because target is already cleared.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class PlateNumScanCodeActivity_ViewBinding implements Unbinder {
  private PlateNumScanCodeActivity target;

  private View view2131296843;

  @UiThread
  public PlateNumScanCodeActivity_ViewBinding(PlateNumScanCodeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlateNumScanCodeActivity_ViewBinding(final PlateNumScanCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296843 = view;
    // The debouncing listener drops further clicks until the main thread next runs its queue, so a
    // rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivScanCode = Utils.findRequiredViewAsType(source, R.id.iv_scan_code, "field 'ivScanCode'", ImageView.class);
    target.tvPlateNum = Utils.findRequiredViewAsType(source, R.id.tv_plate_num, "field 'tvPlateNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateNumScanCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.ivScanCode = null;
    target.tvPlateNum = null;

    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
