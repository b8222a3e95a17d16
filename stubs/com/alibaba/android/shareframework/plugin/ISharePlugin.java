/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin;

import android.content.Context;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;

/**
 * 分享插件。
 */
public interface ISharePlugin {

    /** 插件信息（key、名称、图标）；本机不能用该插件时返回 null */
    SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryService);

    /**
     * 把内容交给插件分享，成功返回 true。分享到的应用在这里连不上，默认只是交出内容。
     */
    default boolean share(ShareInfo shareInfo, Context context) {
        return true;
    }
}
