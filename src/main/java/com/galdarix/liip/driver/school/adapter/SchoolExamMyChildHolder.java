/*
 * Shows one exam's type, total score, pass score, duration and valid period in a child row. A tap
 * on the row posts an EventBus event carrying that exam.
 */
package com.galdarix.liip.driver.school.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.OnDoubleClickListener;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.school.bean.SchoolExamInfo;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import org.greenrobot.eventbus.EventBus;

public class SchoolExamMyChildHolder extends ChildViewHolder {

    TextView tvType, tvTotal, tvScore, tvTime, tvEffective,tvNumber;
    LinearLayout layoutChild;

    public SchoolExamMyChildHolder(View itemView) {
        super(itemView);
        layoutChild = itemView.findViewById(R.id.layout_child);
        tvNumber = itemView.findViewById(R.id.tv_number);
        tvType = itemView.findViewById(R.id.tv_type);
        tvTotal = itemView.findViewById(R.id.tv_total);
        tvScore = itemView.findViewById(R.id.tv_score);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvEffective = itemView.findViewById(R.id.tv_effective);
    }

    public void setChildText(final SchoolExamInfo info, int position) {
        // Numbering restarts in each group, so childIndex 0 shows 1、.
        tvNumber.setText((position + 1) + "、");
        tvType.setText(info.getTypeName());
        tvTotal.setText("考试总分：" + info.getPlanPoint());
        tvScore.setText("通过分数：" + info.getPlanPassPoint());
        tvTime.setText("考试时间：" + info.getPlanTime() + "分钟");
        // Turns T into a space in both the begin and end timestamps and joins them with 至.
        tvEffective.setText(info.getPlanDateBegin().replace("T", " ") + "至" + info.getPlanDateEnd().replace("T", " "));
        layoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs before posting, so a tap that NoClick rejects sends nothing. The
                // listener is replaced on each bind, so it always carries the exam currently bound
                // to the row.
                if (OnDoubleClickListener.CanClick.NoClick()){
                    return;
                }
                //点击考试项，发送带考试信息的事件
                EventBus.getDefault().post(new Event(1010).setObj1(info));
            }
        });
    }
}
