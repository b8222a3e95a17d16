/*
 * Binds the exam entries of an online course directory in the school_item_learn_exam layout. Each
 * row shows only the exam's plan name, and no click views are registered here.
 */
package com.galdarix.liip.driver.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;

import java.util.List;

/**
 * 功能描述：学习-在线-目录-考试
 */
public class SchoolLearnNetDirExamAdapter extends BaseQuickAdapter<SchoolLearnDirectoryInfo.ExamListBean, BaseViewHolder> {

    public SchoolLearnNetDirExamAdapter(List<SchoolLearnDirectoryInfo.ExamListBean> data) {
        super(R.layout.school_item_learn_exam, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolLearnDirectoryInfo.ExamListBean item) {
        helper.setText(R.id.tv_exam, item.getPlanName());
    }
}
