/*
 * Connects LearnQuestionReplyFragment to its layout. The constructor finds nine required views by
 * id and writes them into the fragment's fields. It also attaches listeners to the send and back
 * views, and both call the fragment's click with the tapped view. The fragment has no field for
 * the back view, so the binding keeps both clickable views in its own fields for unbind. unbind
 * then sets the fragment's view fields to null and removes both listeners, and may be called only
 * once.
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
import com.galdarix.liip.driver.view.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LearnQuestionReplyFragment_ViewBinding implements Unbinder {
    private LearnQuestionReplyFragment target;

    /**
     * Send view, kept so unbind can remove its listener.
     */
    private View view2131297647;

    /**
     * Back view, held only here because the fragment has no field for it.
     */
    private View view2131296843;

    @UiThread
    public LearnQuestionReplyFragment_ViewBinding(final LearnQuestionReplyFragment target,
            View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
        // The send view is both a bound field and a click source, so it is found once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'click'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        view2131297647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view on, so click can tell send from back by id.
                target.click(p0);
            }
        });
        target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et, "field 'etQuestion'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        view2131296843 = view;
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
        LearnQuestionReplyFragment target = this.target;
        // Calling unbind twice throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvQuestion = null;
        target.tvTime = null;
        target.rvList = null;
        target.layoutRefresh = null;
        target.tvSend = null;
        target.etQuestion = null;

        // Removing the listeners stops the detached views from calling into the fragment.
        view2131297647.setOnClickListener(null);
        view2131297647 = null;
        view2131296843.setOnClickListener(null);
        view2131296843 = null;
    }
}
