/*
 * Share-framework plugin that copies the share text to the clipboard. getSharePluginInfo builds
 * the panel entry once from the ShareItem. share composes the text with buildText, a helper that
 * SMSPlugin also uses for its message body. share returns false whenever nothing was copied.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

/**
 * 复制链接：把分享的文字和链接复制到剪贴板
 */
public class CopyPlugin implements ISharePlugin {
    /**
     * The string value of this key identifies the plugin to the share framework.
     */
    private static final ShareType PlugInKey = ShareType.Share2Copy;
    private ShareItem mNxtPluginInfo;
    private SharePluginInfo mPluginInfo;

    public CopyPlugin(ShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        // Built lazily on the first query and then cached, so later changes to the ShareItem are
        // not reflected in the entry.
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
        String text = buildText(shareInfo);
        // Empty text happens when content, title and URL are all empty, and it is reported as a
        // failure rather than copying an empty clip.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // A null title becomes an empty clip label, because the label is passed straight to
        // ClipData.newPlainText.
        clipboard.setPrimaryClip(ClipData.newPlainText(shareInfo.mTitle == null ? "" : shareInfo.mTitle, text));
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Content wins over title, and the URL is added after a single space. For example, content
     * "Hi" with URL "u1" gives "Hi u1", a URL alone gives "u1", and all-empty fields give "".
     */
    static String buildText(ShareInfo shareInfo) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareInfo.mContent)) {
            text.append(shareInfo.mContent);
        } else if (!TextUtils.isEmpty(shareInfo.mTitle)) {
            text.append(shareInfo.mTitle);
        }
        if (!TextUtils.isEmpty(shareInfo.mUrl)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(shareInfo.mUrl);
        }
        return text.toString();
    }
}
