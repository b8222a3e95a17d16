/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin.weibo;

import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

/**
 * 新浪微博分享插件。
 */
public abstract class WeiboSharePlugin implements ISharePlugin {

    protected SharePluginInfo mPluginInfo;

    public abstract String getAppKey();

    public abstract String getRedirectUrl();

    public abstract String getScope();
}
