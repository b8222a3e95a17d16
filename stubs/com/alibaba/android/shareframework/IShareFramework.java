/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework;

import android.content.Context;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.List;

/**
 * 分享框架：注册/注销分享插件，按插件 key 分享。
 */
public interface IShareFramework {

    void registerSharePlugin(ISharePlugin plugin);

    ISharePlugin unRegisterSharePlugin(String key);

    void share(String key, ShareInfo shareInfo, Context context, IShareCallback callback);

    List<SharePluginInfo> getPluginInfos();
}
