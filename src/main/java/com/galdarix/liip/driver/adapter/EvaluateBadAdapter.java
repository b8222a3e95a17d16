/*
 * Binds negative evaluations into item_evaluate_bad rows, colouring the score badge by its value
 * and filling in the bill number, evaluation time and content.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.EvaluateBadInfo;

import java.util.List;

public class EvaluateBadAdapter extends BaseQuickAdapter<EvaluateBadInfo, BaseViewHolder> {

    public EvaluateBadAdapter(@Nullable List<EvaluateBadInfo> data) {
        super(R.layout.item_evaluate_bad, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateBadInfo item) {
        // The score arrives as text that already carries the 分 unit. Exact matches 1分 to 4分 pick
        // shape_eval_one to shape_eval_four, and anything else, including 5分, null or a form like
        // 1.5分, gets shape_eval_five. The badge is set on every bind, so a reused row never keeps
        // its old colour.
        if ("1分".equals(item.getScore())) {
            helper.setBackgroundRes(R.id.tv_score, R.drawable.shape_eval_one);
        } else if ("2分".equals(item.getScore())) {
            helper.setBackgroundRes(R.id.tv_score, R.drawable.shape_eval_two);
        } else if ("3分".equals(item.getScore())) {
            helper.setBackgroundRes(R.id.tv_score, R.drawable.shape_eval_three);
        } else if ("4分".equals(item.getScore())) {
            helper.setBackgroundRes(R.id.tv_score, R.drawable.shape_eval_four);
        } else {
            helper.setBackgroundRes(R.id.tv_score, R.drawable.shape_eval_five);
        }
        helper.setText(R.id.tv_score, item.getScore())
                .setText(R.id.tv_no, item.getBstkd())
                .setText(R.id.tv_time, item.getEvaTime())
                .setText(R.id.tv_content, item.getEvaContent());
    }
}
