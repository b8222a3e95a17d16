package com.milavan.wireless.adapter.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享适配器
 */
public interface IShareAdapter {

    /**
     * 直接分享到 type 渠道
     */
    void share(Activity activity, ShareType type, ShareContent content, IShareCallback callback);

    /**
     * 弹出分享面板，shareItems 为空时列出全部已注册渠道
     */
    void showShareWindow(Activity activity, Map<ShareType, ShareContent> shareContentMap, List<ShareItem> shareItems, String title);

    void dismissShareWindow();

    ArrayList<ShareItem> getSupportShareItemList();
}
