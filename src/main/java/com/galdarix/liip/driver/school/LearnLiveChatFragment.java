/*
 * Live-room chat tab that inflates its layout and shows a fixed "no messages" text; it loads no
 * chat data.
 */
package com.galdarix.liip.driver.school;

import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;

/**
 * 直播-聊天页
 */
public class LearnLiveChatFragment extends CommonFragment {

    /**
     * Takes no arguments, so every instance starts out identical.
     */
    public static LearnLiveChatFragment newInstance() {
        return new LearnLiveChatFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_live_chat;
    }

    @Override
    protected void initView() {
        TextView tvContent = (TextView) getView().findViewById(R.id.tv_content);
        tvContent.setText("暂无聊天消息");
    }
}
