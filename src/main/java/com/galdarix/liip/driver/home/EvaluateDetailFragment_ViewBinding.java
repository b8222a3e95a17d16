/*
 * Binds `EvaluateDetailFragment`'s text, rating and layout fields to views under a root view, and
 * routes clicks on the back button, the summary row and the five score rows to the fragment's
 * `click`. `unbind` clears every field and detaches every listener, and it may run only once.
 */
package com.galdarix.liip.driver.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class EvaluateDetailFragment_ViewBinding implements Unbinder {
  private EvaluateDetailFragment target;

  /**
   * Holds each clickable view so that `unbind` can detach its listener; some of these views have
   * no matching fragment field.
   */
  private View layoutEvalView;

  private View ivBackView;

  private View layoutOneView;

  private View layoutTwoView;

  private View layoutThreeView;

  private View layoutFourView;

  private View layoutFiveView;

  @UiThread
  public EvaluateDetailFragment_ViewBinding(final EvaluateDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rbStar'", RatingBar.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvEval = Utils.findRequiredViewAsType(source, R.id.tv_eval, "field 'tvEval'", TextView.class);
    target.tvBad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tvBad'", TextView.class);
    // The summary row is both a field and a click target, so it is found once, cast for the field,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_eval, "field 'layoutEval' and method 'click'");
    target.layoutEval = Utils.castView(view, R.id.layout_eval, "field 'layoutEval'", LinearLayout.class);
    layoutEvalView = view;
    // Debounced, so rapid double taps do not open the list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because `click` chooses its action by the view id.
        target.click(p0);
      }
    });
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    // The back button and the score rows are only clickable; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Each score row gets its own listener, but all of them call the same `click`.
    view = Utils.findRequiredView(source, R.id.layout_one, "method 'click'");
    layoutOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_two, "method 'click'");
    layoutTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_three, "method 'click'");
    layoutThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_four, "method 'click'");
    layoutFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_five, "method 'click'");
    layoutFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateDetailFragment target = this.target;
    // Guards against a second `unbind`, which would otherwise fail on the views already cleared to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears `target` first, so the guard trips on any later call.
    this.target = null;

    target.tvTitle = null;
    target.rbStar = null;
    target.tvStar = null;
    target.tvRank = null;
    target.tvEval = null;
    target.tvBad = null;
    target.layoutEval = null;
    target.tvFive = null;
    target.tvFour = null;
    target.tvThree = null;
    target.tvTwo = null;
    target.tvOne = null;

    // Each listener captures the fragment, so it is removed from its view before the reference is
    // dropped.
    layoutEvalView.setOnClickListener(null);
    layoutEvalView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutOneView.setOnClickListener(null);
    layoutOneView = null;
    layoutTwoView.setOnClickListener(null);
    layoutTwoView = null;
    layoutThreeView.setOnClickListener(null);
    layoutThreeView = null;
    layoutFourView.setOnClickListener(null);
    layoutFourView = null;
    layoutFiveView.setOnClickListener(null);
    layoutFiveView = null;
  }
}
