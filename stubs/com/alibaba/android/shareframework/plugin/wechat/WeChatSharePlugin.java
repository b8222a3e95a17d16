/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin.wechat;

import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

/**
 * 微信好友分享插件。
 */
public abstract class WeChatSharePlugin implements ISharePlugin {

    protected SharePluginInfo mPluginInfo;

    public abstract String getAppId();
}
