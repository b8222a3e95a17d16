/*
 * Lists learners' questions. Each row shows the asker's avatar and name, the question text, when
 * it was sent and how many replies it has.
 */
package com.galdarix.liip.driver.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.school.bean.LearnQuestionInfo;
import com.galdarix.liip.driver.view.CircleImageView;

import java.util.List;

/**
 * 功能描述：学习-提问adapter
 */
public class SchoolLearnQuestionAdapter extends BaseQuickAdapter<LearnQuestionInfo, BaseViewHolder> {

    public SchoolLearnQuestionAdapter(List<LearnQuestionInfo> data) {
        super(R.layout.school_item_learn_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnQuestionInfo item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // The customer_avtar mipmap is passed to GlideHelper as the fallback avatar.
        GlideHelper.showImg(mContext, ivAvatar, item.getUserPic(), R.mipmap.customer_avtar);
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_question, item.getQaName());
        // Any fractional seconds after the first dot are dropped and T becomes a space, so
        // yyyy-MM-ddTHH:mm:ss.SSS shows as yyyy-MM-dd HH:mm:ss.
        helper.setText(R.id.tv_time, item.getQaSendDate().split("\\.")[0].replace("T", " "));
        // The count is converted to a String so that setText treats it as text rather than as a
        // string resource id.
        helper.setText(R.id.tv_count, String.valueOf(item.getReplyCount()));
    }
}
