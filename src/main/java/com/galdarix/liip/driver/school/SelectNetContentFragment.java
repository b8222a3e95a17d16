/*
 * Displays the details of one online course that the caller already holds, with no network
 * request. newInstance packs a SchoolSelectNetInfo and a type into the arguments, getIntentExtra
 * unpacks them, and initView writes the course fields into the text views. Type 1 also shows the
 * course status line.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.school.bean.SchoolSelectNetInfo;

public class SelectNetContentFragment extends CommonFragment {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_courseware)
    TextView tvCourse;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_category)
    TextView tvCagegory;
    @BindView(R.id.tv_required)
    TextView tvRequired;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_standard)
    TextView tvStandard;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_descript)
    TextView tvDescript;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_benefit)
    TextView tvBenefit;
    @BindView(R.id.tv_program)
    TextView tvProgram;

    /**
     * Read from the "select" argument. When it is null, initView returns early and the layout
     * keeps its defaults.
     */
    SchoolSelectNetInfo selectNetInfo;
    /**
     * Only 1 shows the status line. Any other value, including a missing key read as 0, hides it.
     */
    int intType;

    /**
     * The info object must be Serializable to go into the Bundle, and it is read back under the
     * same "select" key.
     */
    public static SelectNetContentFragment newInstance(SchoolSelectNetInfo selectNetInfo, int intType) {
        SelectNetContentFragment fragment = new SelectNetContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("select", selectNetInfo);
        bundle.putInt("type", intType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_net_content;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        selectNetInfo = (SchoolSelectNetInfo) bundle.getSerializable("select");
        intType = bundle.getInt("type");
    }

    @Override
    protected void initView() {
        if (selectNetInfo == null)
            return;
        if (intType == 1) {//课程状态
            tvState.setText(selectNetInfo.getStatus());
            tvState.setVisibility(View.VISIBLE);
        } else
            tvState.setVisibility(View.GONE);
        tvCagegory.setText(selectNetInfo.getTypeName());//类别
        //必修
        if (selectNetInfo.isCourseRequired()) {
            tvCourse.setText("必修");
            tvCourse.setBackgroundResource(R.drawable.school_shape_must);
            tvRequired.setText("是");
        } else {
            tvCourse.setText("选修");
            tvCourse.setBackgroundResource(R.drawable.school_shape_select);
            tvRequired.setText("否");
        }

        tvName.setText(selectNetInfo.getGoodsName());//名称
        // Credit points and hours get unit suffixes appended, so a course length of 3 shows as
        // "3学时".
        tvScore.setText(selectNetInfo.getCoursePoint() + "学分");//学分
        tvDuration.setText(selectNetInfo.getCourseLength() + "学时");//时长
        tvStandard.setText(selectNetInfo.getStandardMode());//学习标准
        // Each bound keeps only the text before its first T, and the two results are joined with "
        // 至 ".
        tvTime.setText(selectNetInfo.getGoodsOpenBegin().split("T")[0] + " 至 " + selectNetInfo.getGoodsOpenEnd().split("T")[0]);//有效期
        tvDescript.setText(selectNetInfo.getCourseDescript());
        tvTarget.setText(selectNetInfo.getCourseTarget());//课程目标
        tvBenefit.setText(selectNetInfo.getCourseBenefit());//学习收益
        tvProgram.setText(selectNetInfo.getCourseProgram());//学习计划
    }
}
