/*
 * Binds each ClassDirectoryInfo to one cell of the school_item_class_directory layout, and
 * BaseQuickAdapter calls convert for each row it shows. convert sizes the image area from the
 * screen width, loads the picture through GlideHelper, and labels the item required or elective
 * with a matching background. It then fills in the name, type, link and a begin-to-end date range.
 */
package com.galdarix.liip.driver.school.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.school.bean.ClassDirectoryInfo;

import java.util.List;

public class SchoolSelectClassDirAdapter extends BaseQuickAdapter<ClassDirectoryInfo, BaseViewHolder> {

    public SchoolSelectClassDirAdapter(List<ClassDirectoryInfo> data) {
        super(R.layout.school_item_class_directory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassDirectoryInfo item) {
        // Cells are two per row with three dp_10 gaps; e.g. width 1080 and gap 30 give (1080-90)/2
        // = 495 wide and 495/3*2 = 330 tall, truncating before multiplying. mContext must be an
        // Activity or the cast throws.
        int dp10 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int itemWidth = (Utils.getWidthPixels((Activity) mContext) - dp10 * 3) / 2;
        int itemHeight = itemWidth / 3 * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        ImageView ivImg = helper.getView(R.id.iv_img);
        RelativeLayout rlImg = helper.getView(R.id.layout_img);
        ivImg.setLayoutParams(layoutParams);
        rlImg.setLayoutParams(layoutParams);

        GlideHelper.showImg(mContext, ivImg, item.getGoodsPic(), R.mipmap.school_list_load);
        if (item.isCourseRequired()) {
            helper.setText(R.id.tv_courseware, "必修");
            helper.setBackgroundColor(R.id.tv_courseware, mContext.getResources().getColor(R.color.rrs_blue));
        } else {
            helper.setText(R.id.tv_courseware, "选修");
            helper.setBackgroundColor(R.id.tv_courseware, Color.parseColor("#8ad6e6"));
        }
        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_type, item.getTypeName());
        helper.setText(R.id.tv_link, item.getLinkType());
        // Each date keeps only the text before its first "T"; a date with no "T" is shown whole,
        // and a null date throws.
        helper.setText(R.id.tv_time,
                item.getBeginDate().split("T")[0] + " 至 " +
                        item.getEndDate().split("T")[0]);
    }
}
