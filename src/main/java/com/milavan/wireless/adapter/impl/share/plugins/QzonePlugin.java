/*
 * Adapts one ShareItem to the framework's Qzone share plugin, taking the entry's name and icon
 * from the ShareItem. Unlike a plain cached entry, getSharePluginInfo first asks the query service
 * for the Qzone share activity on every call and returns null whenever it cannot be resolved. Only
 * the first successful call records the target package and activity names and builds the cached
 * info.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.QzoneSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

/**
 * qzone
 *
 */
public class QzonePlugin extends QzoneSharePlugin{
    private static final ShareType PlugInKey = ShareType.Share2Qzone;
    private SharePluginInfo mPluginInfo;
    private ShareItem mNxtPluginInfo;

    public QzonePlugin(Context context, ShareItem nxtPluginInfo){
        // The application context outlives any Activity, so the plugin holds no reference to the
        // caller's Activity.
        this.mContext = context.getApplicationContext();
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        ResolveInfo resolveInfo = getShareResolveInfo(iQueryShareEntryService, QZONE_PACKAGENAME);
        // A null here means no matching activity was found, so no entry info is produced for this
        // call.
        if (resolveInfo == null) {
            return null;
        }

        if (mPluginInfo == null) {
            // These inherited fields are set only on the first resolved call; a later call with a
            // different resolution keeps the first names.
            mPackageName = resolveInfo.activityInfo.packageName;
            mActivityName = resolveInfo.activityInfo.name;

            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }
        return mPluginInfo;
    }
}
