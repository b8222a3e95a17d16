/*
 * Draws the answer-card grid for an exam, with one numbered cell per question. A cell is
 * highlighted once its question holds a real answer and tagged when the user has marked it. What
 * counts as answered depends on the type model and on the answer string format that
 * SchoolExamJoinAdapter writes.
 */
package com.galdarix.liip.driver.school.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolExamJoinInfo;

import java.util.List;

public class SchoolExamCardAdapter extends BaseQuickAdapter<SchoolExamJoinInfo, BaseViewHolder> {

    public SchoolExamCardAdapter(List<SchoolExamJoinInfo> data) {
        super(R.layout.school_item_exam_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolExamJoinInfo item) {
        // The mark flag is set by the exam page's mark checkbox. Both branches are needed because
        // recycled cells keep their previous visibility.
        if (item.isCheck()) {
            helper.setVisible(R.id.iv_tag, true);
        } else {
            helper.setVisible(R.id.iv_tag, false);
        }
        // Cells are numbered from one by layout position, so the first cell reads 1.
        int index = helper.getLayoutPosition() + 1;
        helper.setText(R.id.tv_card, String.valueOf(index));
        switch (item.getTypeModel()) {
            //单选题,判断题,主观题
            case 1:
            case 3:
            case 5:
                // Types 1, 3 and 5 store an option letter, a 1/0 flag or trimmed free text, so any
                // non-empty string counts as answered.
                if (TextUtils.isEmpty(item.getUanswer())) {
                    helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_nor);
                    helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.c777777));
                } else {
                    helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_sel);
                    helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.white));
                }
                break;
            //多选题
            case 2:
                if (TextUtils.isEmpty(item.getUanswer())) {
                    helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_nor);
                    helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.c777777));
                } else {
                    // Multiple-choice answers are pre-filled comma lists of 0/1 flags, so a
                    // non-empty string is not enough. For example, 0,0,0 stays grey while 0,1,0
                    // turns selected.
                    if (item.getUanswer().contains("1")) {
                        helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_sel);
                        helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.white));
                    } else {
                        helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_nor);
                        helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.c777777));
                    }
                }
                break;
            //填空题
            case 4:
                if (TextUtils.isEmpty(item.getUanswer())) {
                    helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_nor);
                    helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.c777777));
                } else {
                    // Blank answers are joined with ^ and start out as spaces, so removing every ^
                    // and trimming separates real input from the seed. " ^ ^ " becomes empty and
                    // stays grey, while "a^ ^ " does not.
                    String s = item.getUanswer().replace("^", "").trim();
                    if (TextUtils.isEmpty(s)) {
                        helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_nor);
                        helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.c777777));
                    } else {
                        helper.setBackgroundRes(R.id.tv_card, R.drawable.school_shape_exam_more_sel);
                        helper.setTextColor(R.id.tv_card, mContext.getResources().getColor(R.color.white));
                    }
                }
                break;
        }
    }
}
