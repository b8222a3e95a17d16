/*
 * Binds the courseware rows of an online course directory. Each row shows an icon chosen by
 * courseware type, the name, the learning progress, the presenter and a required study length in
 * minutes.
 */
package com.galdarix.liip.driver.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;

import java.util.List;

/**
 * 功能描述：学习-在线-目录-课件
 */
public class SchoolLearnNetDirCourseAdapter extends BaseQuickAdapter<SchoolLearnDirectoryInfo.CoursewareListBean, BaseViewHolder> {

    public SchoolLearnNetDirCourseAdapter(List<SchoolLearnDirectoryInfo.CoursewareListBean> data) {
        super(R.layout.school_item_learn_courseware, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolLearnDirectoryInfo.CoursewareListBean item) {
        // Only a type equal to the document-courseware label gets the file icon; any other type,
        // or null, gets the video icon.
        if ("文档课件".equals(item.getCoursewareType())) {
            helper.setImageResource(R.id.iv_course, R.mipmap.school_learn_file);
        } else {
            helper.setImageResource(R.id.iv_course, R.mipmap.school_learn_video);
        }
        helper.setText(R.id.tv_courseware, item.getCoursewareName());
        // The progress fraction is scaled to a percentage and truncated, so 0.42 gives 42.
        helper.setProgress(R.id.pb, (int) (item.getProgress() * 100.0));
        helper.setText(R.id.tv_teacher, "主讲人：" + item.getCoursewareTeacher());
        // The length is integer-divided by 60 and labelled as minutes, so 150 shows as 2 and 59
        // shows as 0. Zero or negative lengths show 0.
        helper.setText(R.id.tv_time, "应学时长：" + (item.getLinkLength() > 0 ? item.getLinkLength() / 60 : 0) + "分钟");
    }
}
