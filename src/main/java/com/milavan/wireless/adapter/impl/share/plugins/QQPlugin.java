/*
 * Adapts one ShareItem to the framework's QQ share plugin by answering the app id and entry info
 * from it. The SharePluginInfo is filled in once, from the ShareItem's name and icon and this
 * class's fixed key, and then cached for every later call.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.qq.QQSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class QQPlugin extends QQSharePlugin {
    private static final ShareType PlugInKey = ShareType.Share2QQ;
    private ShareItem mNxtPluginInfo;
    private SharePluginInfo mPluginInfo;

    /**
     * Nothing is checked here, so a null ShareItem fails only when getAppId or getSharePluginInfo
     * first reads it.
     */
    public QQPlugin(ShareItem mNxtPluginInfo) {
        this.mNxtPluginInfo = mNxtPluginInfo;
    }

    @Override
    public String getAppId() {
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        // Built lazily; the service argument is unused, so QQ's presence on the device plays no
        // part here.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }
        return mPluginInfo;

    }
}
