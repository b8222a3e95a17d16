/*
 * Links the fragment's view fields to views in the inflated layout and sends clicks on the scan
 * button and the submit text to the fragment's click method. The constructor fails at once if a
 * required view is missing or has the wrong type. It keeps both clickable views so unbind can
 * detach their listeners. unbind clears every field and refuses a second call.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class ScanLanshouFragment_ViewBinding implements Unbinder {
  private ScanLanshouFragment target;

  private View btnScanView;
  private View tvLanshouView;

  @UiThread
  public ScanLanshouFragment_ViewBinding(final ScanLanshouFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'click'");
    target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", Button.class);
    btnScanView = view;
    // The debounced listener forwards to click, which switches on the view id to pick scan or
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvWaybill = Utils.findRequiredViewAsType(source, R.id.tv_waybill, "field 'tvWaybill'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The submit text gets the same click routing as the scan button.
    view = Utils.findRequiredView(source, R.id.tv_lanshou, "field 'tvLanshou' and method 'click'");
    target.tvLanshou = Utils.castView(view, R.id.tv_lanshou, "field 'tvLanshou'", TextView.class);
    tvLanshouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanLanshouFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnScan = null;
    target.etSearch = null;
    target.tvWaybill = null;
    target.tvCount = null;
    target.tvLanshou = null;
    target.rvList = null;

    // Detaching the listeners drops the views' references back to the fragment.
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    tvLanshouView.setOnClickListener(null);
    tvLanshouView = null;
  }
}
