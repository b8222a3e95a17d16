/*
 * Binds exam-paper rows in two columns, sizing each image from the screen width. Name and type are
 * filled in for every tab, and tabs 0, 1 and 3 also get a required/elective tag.
 */
package com.galdarix.liip.driver.school.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.school.bean.SchoolSelectListInfo;

import java.util.List;

/**
 * 功能描述：在线试题adapter
 */
public class SchoolSelectAdapter extends BaseQuickAdapter<SchoolSelectListInfo, BaseViewHolder> {

    /**
     * Fixed at construction. Tabs 0, 1 and 3 show the tag in tv_courseware; any other value leaves
     * that view as the layout or an earlier bind left it.
     */
    int tab;

    public SchoolSelectAdapter(List<SchoolSelectListInfo> data, int tab) {
        super(R.layout.school_item_select_net, data);
        this.tab = tab;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolSelectListInfo item) {
        // 两列布局，图片高宽比2:3
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // Three margins are taken from the screen width before halving. With a 1080-pixel screen
        // and a 30-pixel margin, width is (1080 - 90) / 2 = 495 and height is 495 / 3 * 2 = 330.
        // The cast needs the context to be an Activity.
        int width = (Utils.getWidthPixels((Activity) mContext) - margin * 3) / 2;
        int height = width / 3 * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, height);
        // The row itself is reset to full width and wrap-content height on every bind; only the
        // image gets the computed height.
        helper.itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ImageView ivImg = helper.getView(R.id.iv_img);
        ivImg.setLayoutParams(layoutParams);
        GlideHelper.showImg(mContext, ivImg, item.getGoodsPic(), R.mipmap.school_list_load);
        switch (tab) {
            case 0:
            case 1:
            case 3:
                helper.setVisible(R.id.tv_courseware, true);
                if (item.isCourseRequired()) {
                    helper.setText(R.id.tv_courseware, "必修");
                    helper.setBackgroundRes(R.id.tv_courseware, R.drawable.school_shape_learn_must);
                } else {
                    helper.setText(R.id.tv_courseware, "选修");
                    helper.setBackgroundRes(R.id.tv_courseware, R.drawable.school_shape_learn_select);
                }
            // Case 3 has no break, so the tagged tabs fall through here and every tab ends up with
            // the name and type set.
            default:
                helper.setText(R.id.tv_name, item.getGoodsName());
                helper.setText(R.id.tv_type, item.getTypeName());
                break;
        }
    }
}
