/*
 * Connects SelectFaceDetailFragment's annotated fields to views in its inflated layout and routes
 * taps on iv_back and btn_sign to the fragment's click method. The constructor looks up every
 * view, casts it to the field's type and stores it in the fragment. For the two clickable views it
 * also keeps its own reference and attaches a debouncing listener. unbind reverses this: it nulls
 * every field, detaches both listeners and clears the kept references, and it may run only once.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class SelectFaceDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, whose first step sets it to null so that a repeated call can be detected.
     */
    private SelectFaceDetailFragment target;

    /**
     * Kept separately from the fragment's fields so that unbind can still detach the listener
     * after those fields are nulled.
     */
    private View ivBackView;
    private View btnSignView;

    @UiThread
    public SelectFaceDetailFragment_ViewBinding(final SelectFaceDetailFragment target, View source) {
        this.target = target;

        View view;
        // Views that serve both as a field and as a click source are first found as plain Views,
        // and the error text names both uses.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
        // castView checks the found view against the field type and reports a mismatch using the
        // quoted field name.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener forwards the tap to target.click, which tells iv_back and
        // btn_sign apart by view id; quick repeated taps are merged into one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // tvTitle has no click binding, so one findRequiredViewAsType call both finds and casts
        // it.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'click'");
        target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
        btnSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The remaining text, image and layout fields are bound the same way; a missing id or
        // wrong widget type fails while the fragment is being bound.
        target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
        target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_courseware, "field 'tvCourse'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCagegory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCagegory'", TextView.class);
        target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_required, "field 'tvRequired'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvStandard = Utils.findRequiredViewAsType(source, R.id.tv_standard, "field 'tvStandard'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDescript = Utils.findRequiredViewAsType(source, R.id.tv_descript, "field 'tvDescript'", TextView.class);
        target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        target.tvBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'tvBenefit'", TextView.class);
        target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
        target.tvArrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tvArrow'", TextView.class);
        target.tvExam = Utils.findRequiredViewAsType(source, R.id.tv_exam, "field 'tvExam'", TextView.class);
        target.layoutExam = Utils.findRequiredViewAsType(source, R.id.layout_exam, "field 'layoutExam'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFaceDetailFragment target = this.target;
        // The target is read into a local and then cleared, so a second unbind call throws here
        // before touching any fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the layout's views once the
        // bindings are cleared.
        target.ivBack = null;
        target.tvTitle = null;
        target.btnSign = null;
        target.ivDetail = null;
        target.tvCourse = null;
        target.tvName = null;
        target.tvCagegory = null;
        target.tvRequired = null;
        target.tvScore = null;
        target.tvDuration = null;
        target.tvTeacher = null;
        target.tvCount = null;
        target.tvPlace = null;
        target.tvCompany = null;
        target.tvStandard = null;
        target.tvTime = null;
        target.tvDescript = null;
        target.tvTarget = null;
        target.tvBenefit = null;
        target.tvProgram = null;
        target.tvArrow = null;
        target.tvExam = null;
        target.layoutExam = null;

        // Both listeners are removed before the kept references are dropped, so the views no
        // longer call back into the fragment.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSignView.setOnClickListener(null);
        btnSignView = null;
    }
}
