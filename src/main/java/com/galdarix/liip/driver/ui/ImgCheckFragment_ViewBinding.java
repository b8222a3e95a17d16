/*
 * Binds ImgCheckFragment's views and click handler in the ButterKnife style. The constructor looks
 * up each required view in source and assigns it to the fragment's fields. It routes back, start,
 * end and search clicks to target.click through one listener. unbind clears those fields and
 * listeners and may be called only once.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife 为 ImgCheckFragment 生成的绑定（源码中缺失，按其 @BindView/@OnClick 补齐）
 */
public class ImgCheckFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a second unbind is detected.
     */
    private ImgCheckFragment target;

    /**
     * Kept apart from the target's fields so that unbind can detach the listeners, including the
     * back view, which has no field of its own.
     */
    private View ivBackView;
    private View tvEndView;
    private View tvStartView;
    private View btnSearchView;

    @UiThread
    public ImgCheckFragment_ViewBinding(final ImgCheckFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired… helpers throw if the id is absent from source, using the quoted
        // description in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'click'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'click'");
        target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
        tvEndView = view;
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'click'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
        btnSearchView = view;
        ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        // One listener instance serves all four views, so target.click has to tell them apart by
        // the view it receives.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        };
        ivBackView.setOnClickListener(click);
        tvEndView.setOnClickListener(click);
        tvStartView.setOnClickListener(click);
        btnSearchView.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImgCheckFragment target = this.target;
        // A second call throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.layoutRefresh = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.rvList = null;
        target.etSearch = null;
        target.btnSearch = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the fragment.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvEndView.setOnClickListener(null);
        tvEndView = null;
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
