/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.List;

/**
 * QQ 空间分享插件：通过本机装有的 QQ 空间的分享入口分享。
 */
public abstract class QzoneSharePlugin implements ISharePlugin {

    public static final String QZONE_PACKAGENAME = "com.qzone";

    protected SharePluginInfo mPluginInfo;
    protected Context mContext;
    protected String mPackageName;
    protected String mActivityName;

    public abstract Context getContext();

    /**
     * 在本机能接收分享（ACTION_SEND）的入口中找包名为 packageName 的那个，没有则返回 null。
     */
    protected ResolveInfo getShareResolveInfo(IQueryShareEntryService queryService, String packageName) {
        Context context = getContext();
        if (context == null || packageName == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
