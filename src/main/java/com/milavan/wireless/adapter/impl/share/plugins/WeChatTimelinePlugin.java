/*
 * Adapts one ShareItem to the framework's WeChat timeline share plugin. The app id comes straight
 * from the ShareItem, and getSharePluginInfo builds one SharePluginInfo from the ShareItem's name
 * and icon plus this class's key, caching it for all later calls.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatTimelineSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class WeChatTimelinePlugin extends WeChatTimelineSharePlugin {
    private static final ShareType PlugInKey = ShareType.Share2WeixinTimeline;
    private ShareItem mNxtPluginInfo;

    public WeChatTimelinePlugin(ShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public String getAppId() {
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {

        // The cache is the inherited mPluginInfo field, and no installed-app check is made before
        // building it.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }

        return mPluginInfo;

    }
}
