/*
 * Connects LearnQuestionFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and routes taps on the send view to sendClick. It
 * keeps that view so unbind can detach the listener. unbind clears the fragment's view fields and
 * that listener, and may run only once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LearnQuestionFragment_ViewBinding implements Unbinder {
    private LearnQuestionFragment target;

    private View view2131297647;

    @UiThread
    public LearnQuestionFragment_ViewBinding(final LearnQuestionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when the layout lacks
        // the id or the view has another type.
        target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvReview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'sendClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        view2131297647 = view;
        // The debouncing listener drops taps that arrive before the current click has finished
        // being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendClick();
            }
        });
        target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et, "field 'etQuestion'", EditText.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearnQuestionFragment target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvReview = null;
        target.tvSend = null;
        target.etQuestion = null;
        target.layoutRefresh = null;

        view2131297647.setOnClickListener(null);
        view2131297647 = null;
    }
}
