/*
 * Lists averaged evaluations per period in item_evaluate_list rows: the period date, the average
 * score with 分 appended, and the average star count on a rating bar.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.EvaluateListInfo;

import java.util.List;

public class EvaluateListAdapter extends BaseQuickAdapter<EvaluateListInfo, BaseViewHolder> {

    public EvaluateListAdapter(@Nullable List<EvaluateListInfo> data) {
        super(R.layout.item_evaluate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateListInfo item) {
        // The average score is appended as it is, so 4.5 is displayed as 4.5分.
        helper.setText(R.id.tv_date, item.getBelongDates())
                .setText(R.id.tv_score, item.getAverageScore()+"分")
                .setRating(R.id.rb_star, item.getAverageStars());
    }
}
