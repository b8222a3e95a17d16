/*
 * Shows one exam attempt inside an expanded result group. setChildText fills in the start time,
 * the time taken, the score and the counts of correct, wrong and unanswered questions. It also
 * makes the whole row post the attempt on the default EventBus when tapped.
 */
package com.galdarix.liip.driver.school.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.common.OnDoubleClickListener;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.school.bean.SchoolExamResultChildInfo;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import org.greenrobot.eventbus.EventBus;

public class SchoolExamResultChildHolder extends ChildViewHolder {
    /**
     * Container of the whole child row; it receives the click listener.
     */
    LinearLayout layoutChild;
    TextView tvJoin;
    TextView tvRight;
    TextView tvWrong;
    TextView tvScore;
    TextView tvTime;
    TextView tvNull;

    public SchoolExamResultChildHolder(View view) {
        super(view);
        layoutChild = (LinearLayout) view.findViewById(R.id.layout_child);
        tvJoin = (TextView) view.findViewById(R.id.tv_join);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvWrong = (TextView) view.findViewById(R.id.tv_wrong);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvNull = (TextView) view.findViewById(R.id.tv_null);
    }

    /**
     * The click listener captures info, so each rebind replaces it with a listener that carries
     * the newly bound attempt.
     */
    public void setChildText(final SchoolExamResultChildInfo info) {
        // Only the T separator is replaced in the begin time, which turns yyyy-MM-ddTHH:mm:ss into
        // yyyy-MM-dd HH:mm:ss for display.
        tvJoin.setText("参加时间" + info.getExamBeginTime().replace("T", " "));
        String endDate = info.getExamEndTime();
        // Everything from the first dot onward is cut from the end time, so HH:mm:ss.SSS becomes
        // HH:mm:ss before the T is replaced. An end time with no dot is kept whole.
        if (endDate.indexOf(".") != -1) {
            endDate = endDate.split("\\.")[0];
        }
        endDate = endDate.replace("T", " ");
        // The time-taken text comes from Formatter.getTimeSpacing, given the reformatted begin and
        // end strings.
        tvTime.setText("用时：" + Formatter.getTimeSpacing(info.getExamBeginTime().replace("T", " "), endDate));
        tvScore.setText("得分：" + info.getExamPoint());
        tvRight.setText("正确：" + info.getQAnswerCorrect());
        tvWrong.setText("错误：" + info.getQAnswerError());
        tvNull.setText("未做：" + info.getQAnswerNull());
        layoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent first, matching the @Instrumented
                // marker, before any app handling runs.
                VdsAgent.onClick(this, v);
                // When NoClick() reports true, the tap is ignored and no event with code 1011 is
                // posted.
                if (OnDoubleClickListener.CanClick.NoClick()) {
                    return;
                }
                // 成绩详情---子view---成绩详情点击事件
                EventBus.getDefault().post(new Event(1011).setObj1(info));
            }
        });
    }
}
