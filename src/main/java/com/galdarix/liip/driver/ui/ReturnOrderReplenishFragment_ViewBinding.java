/*
 * Connects ReturnOrderReplenishFragment's annotated fields to the views in the given layout and
 * sends clicks on the back and upload views to onViewClicked. The constructor finds each required
 * view by id, casts it to the field's type, and keeps the two clickable views so unbind can remove
 * their listeners. unbind clears every field and listener and may run only once.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;

public class ReturnOrderReplenishFragment_ViewBinding implements Unbinder {
  private ReturnOrderReplenishFragment target;

  /**
   * Back view, kept only so unbind can detach its click listener.
   */
  private View view7f09024b;

  /**
   * Upload view, kept for the same reason as the back view.
   */
  private View view7f090596;

  @UiThread
  public ReturnOrderReplenishFragment_ViewBinding(final ReturnOrderReplenishFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f09024b = view;
    // DebouncingOnClickListener ignores a second click arriving straight after the first, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.layoutShow = Utils.findRequiredViewAsType(source, R.id.layout_show, "field 'layoutShow'", ImageShowView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view7f090596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnOrderReplenishFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.top = null;
    target.etReason = null;
    target.layoutShow = null;
    target.tvUpload = null;
    target.bottomLayout = null;

    // Removing the listeners stops late clicks from reaching a fragment whose fields are now null.
    view7f09024b.setOnClickListener(null);
    view7f09024b = null;
    view7f090596.setOnClickListener(null);
    view7f090596 = null;
  }
}
