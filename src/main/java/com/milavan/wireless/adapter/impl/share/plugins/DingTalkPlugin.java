/*
 * Adapts one ShareItem to the framework's DingTalk share plugin: the app id, display name and icon
 * all come from the ShareItem given to the constructor. getSharePluginInfo builds its
 * SharePluginInfo on the first call and returns that same object afterwards, so later changes to
 * the ShareItem do not show.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import milavan.share_dingtalk_plugin.DingTalkSharePlugin;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

/**
 * 钉钉
 *
 */
public class DingTalkPlugin extends DingTalkSharePlugin {
    /**
     * Its getValue() becomes the plugin key of the info built below.
     */
    public static final ShareType PlugInKey = ShareType.Share2DingTalk;
    private ShareItem mNxtPluginInfo;
    private SharePluginInfo mPluginInfo;

    public DingTalkPlugin(ShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public String getAppId() {
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {

        // The query service is not consulted, so the result never depends on which apps are
        // installed.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();

        }
        return mPluginInfo;
    }
}
