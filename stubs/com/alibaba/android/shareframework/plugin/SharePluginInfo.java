/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin;

/**
 * 插件信息。
 */
public class SharePluginInfo {

    public String mPluginKey;
    public String mName;
    public int mIconResource;
}
