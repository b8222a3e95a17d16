package com.milavan.wireless.adapter.share.listener;

import com.milavan.wireless.adapter.share.ShareType;

/**
 * 分享面板的点击结果
 */
public interface ShareResultListener {

    /**
     * @param cancel 面板被取消时为 true
     * @param type   点击的分享渠道，取消时为 null
     */
    void click(boolean cancel, ShareType type);
}
