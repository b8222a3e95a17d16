/*
 * Binds the courseware rows of the playback screen, deciding for each row its icon, whether the
 * cache button shows and what it says. Clicks on the row content are registered for every item.
 * Clicks on the cache button are registered only while an item is not yet downloading. The host's
 * child-click listener therefore has to handle both view ids.
 */
package com.galdarix.liip.driver.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;

import java.util.List;

/**
 * 功能描述：课件adapter
 */
public class SchoolLearnVideoAdapter extends BaseQuickAdapter<SchoolLearnDirectoryInfo.CoursewareListBean, BaseViewHolder> {

    public SchoolLearnVideoAdapter(List<SchoolLearnDirectoryInfo.CoursewareListBean> data) {
        super(R.layout.school_item_learn_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolLearnDirectoryInfo.CoursewareListBean item) {
        // Document courseware hides the save button, shows the file icon and skips all download
        // states.
        if ("文档课件".equals(item.getCoursewareType())) {
            helper.setVisible(R.id.tv_save, false);
            helper.setImageResource(R.id.iv_course, R.mipmap.school_learn_file);
        } else {
            // isPlay picks the coloured video icon; otherwise the grey one is used.
            if (item.isPlay()) {
                helper.setImageResource(R.id.iv_course, R.mipmap.school_learn_video);
            } else {
                helper.setImageResource(R.id.iv_course, R.mipmap.school_learn_video_gray);
            }
            helper.setVisible(R.id.tv_save, true);
            // The download value works as progress: 100 shows the cached label, and 0 through 99
            // show as a percentage such as 45%. A value of -1 or below shows the cache label, and
            // only in that state is the button registered for clicks.
            if (item.getDownload() == 100) {
                helper.setText(R.id.tv_save, "已缓存");
            } else if (item.getDownload() > -1) {
                helper.setText(R.id.tv_save, item.getDownload() + "%");
            } else {
                helper.setText(R.id.tv_save, "缓存");
                helper.addOnClickListener(R.id.tv_save);
            }
        }
        helper.setText(R.id.tv_courseware, item.getCoursewareName());
        helper.setText(R.id.tv_type, item.getCoursewareType());
        helper.addOnClickListener(R.id.layout_content);
    }
}
