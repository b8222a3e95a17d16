/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享框架实现：按插件 key 保存已注册的插件。
 * share() 依次通知 onSharePrepare/onShareStart，交给插件后通知 onShareFinish；
 * 没有该 key 的插件时通知 onShareFail。最近一次分享的内容可由 getLastShareInfo() 读到。
 */
public class ShareFrameworkService implements IShareFramework {

    private static final String TAG = "ShareFrameworkService";

    /** 没有注册该 key 的插件 */
    public static final int ERROR_NO_PLUGIN = 1;
    /** 插件分享失败 */
    public static final int ERROR_SHARE_FAILED = 2;

    private static String lastShareKey;
    private static ShareInfo lastShareInfo;

    private final Map<String, ISharePlugin> mPlugins = new LinkedHashMap<String, ISharePlugin>();
    private final IQueryShareEntryService mQueryService = new IQueryShareEntryService() {
    };

    public ShareFrameworkService() {
    }

    @Override
    public synchronized void registerSharePlugin(ISharePlugin plugin) {
        if (plugin == null) {
            return;
        }
        SharePluginInfo info = plugin.getSharePluginInfo(mQueryService);
        if (info == null || info.mPluginKey == null) {
            Log.d(TAG, "share plugin not available: " + plugin.getClass().getName());
            return;
        }
        mPlugins.put(info.mPluginKey, plugin);
    }

    @Override
    public synchronized ISharePlugin unRegisterSharePlugin(String key) {
        return mPlugins.remove(key);
    }

    @Override
    public void share(String key, ShareInfo shareInfo, Context context, IShareCallback callback) {
        ISharePlugin plugin;
        synchronized (this) {
            plugin = key == null ? null : mPlugins.get(key);
        }
        if (plugin == null) {
            Log.w(TAG, "no share plugin for " + key);
            if (callback != null) {
                callback.onShareFail(ERROR_NO_PLUGIN);
            }
            return;
        }
        if (callback != null) {
            callback.onSharePrepare();
            callback.onShareStart();
        }
        synchronized (ShareFrameworkService.class) {
            lastShareKey = key;
            lastShareInfo = shareInfo;
        }
        boolean ok = plugin.share(shareInfo, context);
        if (callback != null) {
            if (ok) {
                callback.onShareFinish();
            } else {
                callback.onShareFail(ERROR_SHARE_FAILED);
            }
        }
    }

    @Override
    public synchronized List<SharePluginInfo> getPluginInfos() {
        List<SharePluginInfo> infos = new ArrayList<SharePluginInfo>();
        for (ISharePlugin plugin : mPlugins.values()) {
            SharePluginInfo info = plugin.getSharePluginInfo(mQueryService);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /** 最近一次分享所用插件的 key */
    public static synchronized String getLastShareKey() {
        return lastShareKey;
    }

    /** 最近一次交给插件分享的内容 */
    public static synchronized ShareInfo getLastShareInfo() {
        return lastShareInfo;
    }
}
