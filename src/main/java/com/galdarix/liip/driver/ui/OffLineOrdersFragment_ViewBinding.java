/*
 * Connects OffLineOrdersFragment to its layout: the constructor looks up btn_upload and rv_list in
 * the given root view and assigns them to the fragment's fields, and unbind releases them again.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class OffLineOrdersFragment_ViewBinding implements Unbinder {
  private OffLineOrdersFragment target;

  private View btnUploadView;

  @UiThread
  public OffLineOrdersFragment_ViewBinding(final OffLineOrdersFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'click'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap calls click() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineOrdersFragment target = this.target;
    // unbind may run only once per binding; a second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpload = null;
    target.rvList = null;

    // Removing the listener drops the reference the anonymous listener holds to the fragment.
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
