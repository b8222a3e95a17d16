/*
 * Adapts one ShareItem to the framework's Weibo share plugin. The ShareItem's app id is handed out
 * as the Weibo app key, while the OAuth redirect address and permission scope are fixed strings.
 * getSharePluginInfo builds one SharePluginInfo from the ShareItem's name and icon and this
 * class's key, then returns that cached object on later calls.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.weibo.WeiboSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class WeiboPlugin extends WeiboSharePlugin {
    private static final ShareType PlugInKey = ShareType.Share2SinaWeibo;
    private ShareItem mNxtPluginInfo;

    public WeiboPlugin(ShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;

    }

    @Override
    public String getAppKey() {
        // Weibo asks for an app key; the same ShareItem value other plugins use as an app id
        // serves here.
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public String getRedirectUrl() {
        // Returned unchanged on every call; the OAuth flow needs this address when the app key is
        // registered.
        return "https://api.weibo.com/oauth2/default.html";
    }

    @Override
    public String getScope() {
        // One comma-separated scope list; the two literals are joined into a single string, so the
        // final item has no trailing comma.
        return "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write";
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        // Uses the inherited mPluginInfo as the cache and ignores the query service.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();

        }

        return mPluginInfo;
    }
}
