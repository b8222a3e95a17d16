/*
 * Binds user reviews of a course. Each row shows the avatar, the user name passed through
 * Formatter.formatPhone, a star rating from the evaluate level, the creation time as received and
 * the review text.
 */
package com.galdarix.liip.driver.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.school.bean.SchoolReviewInfo;
import com.galdarix.liip.driver.view.CircleImageView;

import java.util.List;

/**
 * 功能描述：学习-评价Adapter
 */
public class SchoolReviewAdapter extends BaseQuickAdapter<SchoolReviewInfo, BaseViewHolder> {

    public SchoolReviewAdapter(List<SchoolReviewInfo> data) {
        super(R.layout.school_item_review, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolReviewInfo item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // The customer_avtar mipmap is passed to GlideHelper as the fallback avatar.
        GlideHelper.showImg(mContext, ivAvatar, item.getUserpic(), R.mipmap.customer_avtar);
        helper.setText(R.id.tv_name, Formatter.formatPhone(item.getUsername()));
        // The rating bar takes the evaluate level directly, with no scaling.
        helper.setRating(R.id.rb_score, item.getEvaluateLevel());
        helper.setText(R.id.tv_time, item.getCreateDate());
        helper.setText(R.id.tv_judge, item.getEvaluateContent());
    }
}
