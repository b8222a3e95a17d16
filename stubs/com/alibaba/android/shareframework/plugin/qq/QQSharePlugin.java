/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin.qq;

import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

/**
 * QQ分享插件。
 */
public abstract class QQSharePlugin implements ISharePlugin {

    protected SharePluginInfo mPluginInfo;

    public abstract String getAppId();
}
