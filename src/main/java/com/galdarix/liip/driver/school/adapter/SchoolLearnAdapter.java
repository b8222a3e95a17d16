/*
 * Binds learning-course rows whose layout depends on the tab index fixed at construction. Every
 * row gets a thumbnail sized from the screen width and the goods name. Depending on the tab, a row
 * also gets a required/elective tag, a progress bar, and an end-date, resource-count or live-time
 * line. Because tab never changes after construction, every row of one adapter takes the same
 * switch branch.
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
import com.galdarix.liip.driver.school.bean.SchoolLearnListInfo;

import java.util.List;

/**
 * 功能描述：学习Adapter
 */
public class SchoolLearnAdapter extends BaseQuickAdapter<SchoolLearnListInfo, BaseViewHolder> {

    /**
     * Selects the row variant. Tabs 0 and 1 show the tag and the end date, and tab 0 also shows
     * progress and status. Tab 2 shows the resource count, and tab 3 shows the tag and the live
     * time range. Any other value adds nothing beyond the image and the name.
     */
    int tab;

    public SchoolLearnAdapter(List<SchoolLearnListInfo> data, int tab) {
        super(R.layout.school_item_learn_net, data);
        this.tab = tab;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolLearnListInfo item) {
        // 图片宽为屏幕宽的1/4，高宽比3:4
        int width = Utils.getWidthPixels((Activity) mContext) / 4;
        // The cast above needs the adapter's context to be an Activity. The integer division runs
        // before the multiply: a 1080-pixel screen gives width 270 and height 270 / 4 * 3 = 67 * 3
        // = 201.
        int height = width / 4 * 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        ImageView ivImg = helper.getView(R.id.iv_img);
        RelativeLayout layoutImg = helper.getView(R.id.layout_img);
        ivImg.setLayoutParams(layoutParams);
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // The container gets its own params object of the same size plus a 10dp margin on every
        // side. Reusing the image's params object would put those margins on the image too.
        RelativeLayout.LayoutParams layoutParamsTemp = new RelativeLayout.LayoutParams(width, height);
        layoutParamsTemp.setMargins(margin, margin, margin, margin);
        layoutImg.setLayoutParams(layoutParamsTemp);
        // The school_list_load mipmap is passed to GlideHelper as the fallback image.
        GlideHelper.showImg(mContext, ivImg, item.getGoodsPic(), R.mipmap.school_list_load);
        switch (tab) {
            case 0:
            case 1:
                helper.setVisible(R.id.tv_type, true);
                if (item.isCourseRequired()) {
                    helper.setText(R.id.tv_type, "必修");
                    helper.setBackgroundRes(R.id.tv_type, R.drawable.school_shape_learn_must);
                } else {
                    helper.setText(R.id.tv_type, "选修");
                    helper.setBackgroundRes(R.id.tv_type, R.drawable.school_shape_learn_select);
                }
                // Progress is a fraction scaled to a percentage and truncated, so 0.756 shows as
                // 75. Only tab 0 shows the bar and the status text.
                if (tab == 0) {
                    // 设置学习进度
                    helper.setProgress(R.id.pb, (int) (item.getProgress() * 100.0));
                    helper.setVisible(R.id.pb, true);
                    // Only the part before the first space of the end timestamp is shown, so a
                    // date followed by a time keeps just the date. A value with no space is shown
                    // whole.
                    helper.setText(R.id.tv_time, "结束时间：" + item.getGoodsOpenEnd().split(" ")[0]);
                    // 设置学习状态
                    helper.setText(R.id.tv_state, item.getStatus());
                } else {
                    helper.setVisible(R.id.pb, false);
                    helper.setText(R.id.tv_time, "结束时间：" + item.getGoodsOpenEnd().split(" ")[0]);
                }
                break;
            case 2:
                // Tab 2 hides both the tag and the bar and shows a resource count instead of a
                // date.
                helper.setVisible(R.id.tv_type, false);
                helper.setVisible(R.id.pb, false);
                helper.setText(R.id.tv_time, "资源数量：" + item.getResourceCount() + "门");
                break;
            case 3:
                helper.setVisible(R.id.tv_type, true);
                if (item.isCourseRequired()) {
                    helper.setText(R.id.tv_type, "必修");
                    helper.setBackgroundRes(R.id.tv_type, R.drawable.school_shape_learn_must);
                } else {
                    helper.setText(R.id.tv_type, "选修");
                    helper.setBackgroundRes(R.id.tv_type, R.drawable.school_shape_learn_select);
                }
                helper.setVisible(R.id.pb, false);
                // The live time shows the begin and end values unchanged, joined by a tilde,
                // unlike the date-only end time of tabs 0 and 1.
                helper.setText(R.id.tv_time, "直播时间：" + item.getGoodsOpenBegin() + "~" + item.getGoodsOpenEnd());
                break;
            default:
                break;
        }
        // The name is set after the switch, so every tab, including unknown values, shows it.
        helper.setText(R.id.tv_name, item.getGoodsName());
    }
}
