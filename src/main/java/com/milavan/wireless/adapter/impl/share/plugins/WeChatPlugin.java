/*
 * Adapts one ShareItem to the framework's WeChat friend share plugin, answering the app id and
 * entry info from it. The SharePluginInfo is created once from the ShareItem's name and icon and
 * this class's fixed key, then reused on every later call.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

/**
 * 微信好友
 *
 */
public class WeChatPlugin extends WeChatSharePlugin {
    private static final ShareType PlugInKey = ShareType.Share2Weixin;
    private ShareItem mNxtPluginInfo;

    public WeChatPlugin(ShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public String getAppId() {
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {

        // mPluginInfo is not declared in this class, so the cache lives in the inherited field;
        // the service argument is ignored.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }

        return mPluginInfo;
    }
}
