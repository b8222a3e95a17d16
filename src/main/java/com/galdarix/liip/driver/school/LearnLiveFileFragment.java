/*
 * Live-room document tab that inflates its layout and shows a fixed "no documents" text; it loads
 * no document data.
 */
package com.galdarix.liip.driver.school;

import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;

/**
 * 直播-文档页
 */
public class LearnLiveFileFragment extends CommonFragment {

    /**
     * Takes no arguments, so every instance starts out identical.
     */
    public static LearnLiveFileFragment newInstance() {
        return new LearnLiveFileFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_live_file;
    }

    @Override
    protected void initView() {
        TextView tvContent = (TextView) getView().findViewById(R.id.tv_content);
        tvContent.setText("暂无文档");
    }
}
