/*
 * Renders the header row of one exam-result group and flips its arrow when the library opens or
 * closes the group. setGroupText fills in the plan name, the category, the best score and a pass
 * badge. expand and collapse are callbacks from the thoughtbot GroupViewHolder.
 */
package com.galdarix.liip.driver.school.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolExamResultGroupInfo;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class SchoolExamResultGroupHolder extends GroupViewHolder {
    TextView tvName;
    TextView tvType;
    TextView tvScore;
    TextView tvStatus;
    ImageView ivArrow;

    public SchoolExamResultGroupHolder(View view) {
        super(view);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    /**
     * Only SchoolExamResultGroupInfo groups are drawn; for any other ExpandableGroup the views
     * keep whatever an earlier bind left in them.
     */
    public void setGroupText(ExpandableGroup group) {
        if (group instanceof SchoolExamResultGroupInfo) {
            // 成绩详情---父view---不同项目显示不同
            SchoolExamResultGroupInfo info = (SchoolExamResultGroupInfo) group;
            tvName.setText(info.getPlanName());
            tvType.setText("考试分类：" + info.getTypeName());
            tvScore.setText("最好成绩：" + info.getMaxPoint() + "分");
            // A state of exactly 1 gives the passed label on the past-style background. Every
            // other value, including 0 and negatives, gives the not-passed label on the must-style
            // background.
            if (info.getState() == 1) {
                tvStatus.setText("已通过");
                tvStatus.setBackgroundResource(R.drawable.school_shape_past);
            } else {
                tvStatus.setText("未通过");
                tvStatus.setBackgroundResource(R.drawable.school_shape_must);
            }
        }
    }

    /**
     * The library calls this when the group opens, so the arrow points up while the children are
     * visible and down again after collapse.
     */
    @Override
    public void expand() {
        // 成绩详情---父view---箭头图标切换
        ivArrow.setImageResource(R.mipmap.school_ic_up);
    }

    @Override
    public void collapse() {
        // 成绩详情---父view---箭头图标切换
        ivArrow.setImageResource(R.mipmap.school_ic_down);
    }
}
