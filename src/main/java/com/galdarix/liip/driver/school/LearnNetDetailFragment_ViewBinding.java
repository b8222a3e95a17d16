/*
 * Connects the annotated fields of LearnNetDetailFragment to views found under the given root, and
 * routes taps on the back icon and the sign button into its click method. The constructor looks up
 * each required view and fails if one is missing or has the wrong type. It keeps the two clickable
 * views so that unbind can detach their listeners. unbind clears every field and may run only
 * once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.view.TabTopLayout;

public class LearnNetDetailFragment_ViewBinding implements Unbinder {
    private LearnNetDetailFragment target;

    /**
     * Holds the sign button, as assigned in the constructor.
     */
    private View view2131296405;
    /**
     * Holds the back icon, as assigned in the constructor.
     */
    private View view2131296843;

    @UiThread
    public LearnNetDetailFragment_ViewBinding(final LearnNetDetailFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'click'");
        target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
        view2131296405 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap on sign opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
        target.tabSelect = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabSelect'", TabLayout.class);
        target.vpSelect = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vpSelect'", ViewPager.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", TabTopLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        view2131296843 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LearnNetDetailFragment target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnSign = null;
        target.ivDetail = null;
        target.layoutTop = null;
        target.tabSelect = null;
        target.vpSelect = null;
        target.layout = null;

        // Removing the listeners stops these views from keeping the fragment reachable through the
        // anonymous classes.
        view2131296405.setOnClickListener(null);
        view2131296405 = null;
        view2131296843.setOnClickListener(null);
        view2131296843 = null;
    }
}
