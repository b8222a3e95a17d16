/*
 * Share plugin that opens the device's SMS composer with the share text filled in. It builds its
 * panel entry once from the ShareItem, the same way CopyPlugin does. It returns false for null
 * input or when no app can handle the intent.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

/**
 * 短信：打开短信应用，正文为分享的文字和链接
 */
public class SMSPlugin implements ISharePlugin {
    private static final String TAG = "SMSPlugin";
    private static final ShareType PlugInKey = ShareType.Share2SMS;
    private ShareItem mNxtPluginInfo;
    private SharePluginInfo mPluginInfo;

    public SMSPlugin(ShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        // Lazily built and cached, so the name and icon come from the ShareItem as it was on the
        // first query.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }
        return mPluginInfo;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context) {
        if (shareInfo == null || context == null) {
            return false;
        }
        // "smsto:" with no number leaves the choice of recipient to the user. Unlike
        // CopyPlugin.share, an empty body from buildText is not rejected here.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", CopyPlugin.buildText(shareInfo));
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no sms app", e);
            return false;
        }
    }
}
