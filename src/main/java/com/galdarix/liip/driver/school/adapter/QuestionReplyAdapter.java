/*
 * Binds each QuestionReplyInfo in a question's reply list into a row of the question item layout.
 * Each row shows the avatar, user name, reply body and a shortened reply time, and the count view
 * is hidden. BaseQuickAdapter calls convert once for each visible position.
 */
package com.galdarix.liip.driver.school.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.school.bean.QuestionReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学车问答-问题详情(回复adapter)
 *
 */
public class QuestionReplyAdapter extends BaseQuickAdapter<QuestionReplyInfo, BaseViewHolder> {

    List<QuestionReplyInfo> list;

    public QuestionReplyAdapter(ArrayList<QuestionReplyInfo> data) {
        super(R.layout.school_item_learn_question, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionReplyInfo item) {
        //头像、用户名、回复内容、时间
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        GlideHelper.showImg(mContext, iv_avatar, item.getUserPic(), R.mipmap.customer_avtar);
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_question, item.getReplyBody());
        // Keeps only the text before the first dot and turns the T separator into a space, so an
        // ISO-style timestamp loses its fractional part.
        helper.setText(R.id.tv_time, item.getReplyDate().split("\\.")[0].replace("T", " "));
        helper.setGone(R.id.tv_count, false);
    }
}
