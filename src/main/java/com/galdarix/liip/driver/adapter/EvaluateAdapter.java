/*
 * Shows the per-item scores of one evaluation, one item_evaluate row per EvaluationItemListBean,
 * with the item name, the score followed by the 分 unit, and a star rating.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.EvaluateInfo;

import java.util.List;

public class EvaluateAdapter extends BaseQuickAdapter<EvaluateInfo.EvaluationItemListBean, BaseViewHolder> {

    public EvaluateAdapter(@Nullable List<EvaluateInfo.EvaluationItemListBean> data) {
        super(R.layout.item_evaluate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateInfo.EvaluationItemListBean item) {
        // The score text and the star bar come from separate fields: a score of 4 is shown as 4分,
        // while the bar is set from getStarsCount converted to a float.
        helper.setText(R.id.tv_name, item.getEvaName())
                .setText(R.id.tv_star, item.getScore()+"分")
                .setRating(R.id.rb_star, Float.valueOf(item.getStarsCount()));
    }
}
