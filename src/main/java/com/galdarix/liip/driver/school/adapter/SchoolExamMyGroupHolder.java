/*
 * Binds the header row of an exam group, showing the type name taken from its first exam and the
 * number of exams it holds. It also flips the arrow icon when the library expands or collapses the
 * group.
 */
package com.galdarix.liip.driver.school.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolExamInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamMyGroupInfo;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class SchoolExamMyGroupHolder extends GroupViewHolder {

    TextView tvType,tvCount;
    ImageView ivArrow;

    public SchoolExamMyGroupHolder(View itemView) {
        super(itemView);
        tvType=itemView.findViewById(R.id.tv_type);
        tvCount=itemView.findViewById(R.id.tv_count);
        ivArrow=itemView.findViewById(R.id.iv_arrow);
    }

    public void setGroupText(ExpandableGroup group) {
        if (group instanceof SchoolExamMyGroupInfo) {
            // Reads item 0, so a group must hold at least one exam. For example, a group of three
            // exams shows (共3门).
            SchoolExamInfo info = (SchoolExamInfo) group.getItems().get(0);
            tvType.setText(info.getTypeName());
            tvCount.setText("(共" + group.getItemCount() + "门)");
        }
    }

    @Override
    public void expand() {
        ivArrow.setImageResource(R.mipmap.school_ic_up);
    }

    @Override
    public void collapse() {
        ivArrow.setImageResource(R.mipmap.school_ic_down);
    }
}
