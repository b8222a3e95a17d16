/*
 * Connects UploadImageInOrderDetailActivity's annotated fields and click handler to the views of
 * its layout, and undoes that on unbind. Each of the nine views is looked up by id and cast to its
 * field type, and the lookup fails with the quoted field name if the view is missing or of the
 * wrong type. The four clickable views are also kept in fields of their own and given a debouncing
 * listener that forwards to onViewClicked, which lets unbind detach exactly those listeners.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;

public class UploadImageInOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private UploadImageInOrderDetailActivity target;

  private View view2131296348;

  private View view2131297687;

  private View view2131297533;

  private View view2131297686;

  @UiThread
  public UploadImageInOrderDetailActivity_ViewBinding(
      UploadImageInOrderDetailActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadImageInOrderDetailActivity_ViewBinding(
      final UploadImageInOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and its message names both the field
    // and the click method that need the view.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    view2131296348 = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPeichedan = Utils.findRequiredViewAsType(source, R.id.tv_peichedan, "field 'tvPeichedan'", TextView.class);
    target.tvBstkd = Utils.findRequiredViewAsType(source, R.id.tv_bstkd, "field 'tvBstkd'", TextView.class);
    target.rgUpload = Utils.findRequiredViewAsType(source, R.id.rg_upload, "field 'rgUpload'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_image_type, "field 'tvUploadImageType' and method 'onViewClicked'");
    target.tvUploadImageType = Utils.castView(view, R.id.tv_upload_image_type, "field 'tvUploadImageType'", TextView.class);
    view2131297687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutShowUploadImage = Utils.findRequiredViewAsType(source, R.id.layout_show_upload_image, "field 'layoutShowUploadImage'", ImageShowView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131297533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131297686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageInOrderDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to views after unbinding.
    target.backBtn = null;
    target.tvPeichedan = null;
    target.tvBstkd = null;
    target.rgUpload = null;
    target.tvUploadImageType = null;
    target.layoutShowUploadImage = null;
    target.bottomLayout = null;
    target.tvCancel = null;
    target.tvUpload = null;

    // Listeners are removed from the stored views so they no longer call back into the activity.
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
    view2131297686.setOnClickListener(null);
    view2131297686 = null;
  }
}
