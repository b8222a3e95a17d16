/*
 * Binds ImgCheckDetailFragment's annotated views: the constructor looks up the title text and the
 * list by id, failing if either is absent, and routes debounced clicks on the back icon to
 * target.back(). unbind releases those references and the click listener so the fragment's views
 * can be dropped.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class ImgCheckDetailFragment_ViewBinding implements Unbinder {
    private ImgCheckDetailFragment target;

    private View ivBackView;

    @UiThread
    public ImgCheckDetailFragment_ViewBinding(final ImgCheckDetailFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImgCheckDetailFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvList = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
