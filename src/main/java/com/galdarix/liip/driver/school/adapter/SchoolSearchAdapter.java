/*
 * Shows a list of search strings, one per row. Both the text and the close icon are registered as
 * child-click views, so the host's listener tells them apart by the id of the clicked view.
 */
package com.galdarix.liip.driver.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;

import java.util.List;

/**
 * 功能描述：学习搜索Adapter
 */
public class SchoolSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SchoolSearchAdapter(List<String> data) {
        super(R.layout.school_item_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
        helper.addOnClickListener(R.id.tv);
        helper.addOnClickListener(R.id.iv_close);
    }
}
