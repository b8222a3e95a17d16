/*
 * Wraps a plugin-based share framework behind the share adapter interface. init reads an app name
 * and an optional map from share type to ShareItem, creates the framework service and registers a
 * plugin for each of eight built-in types that has an entry in that map. showShareWindow turns
 * per-type content into ShareInfo and fills a dialog grid from the requested items, or from every
 * registered plugin. Each grid icon depends on whether the target app's package is installed, and
 * a tap sends the share through the framework. share sends one type directly and relays framework
 * callbacks to the caller; most other public methods do nothing, or return false or null, until
 * init has run.
 */
package com.milavan.wireless.adapter.impl.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.android.shareframework.IShareFramework;
import com.alibaba.android.shareframework.ShareFrameworkService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.impl.R;
import com.milavan.wireless.adapter.impl.share.plugins.CopyPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.DingTalkPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.QQPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.QzonePlugin;
import com.milavan.wireless.adapter.impl.share.plugins.SMSPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.WeChatPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.WeChatTimelinePlugin;
import com.milavan.wireless.adapter.impl.share.plugins.WeiboPlugin;
import com.milavan.wireless.adapter.impl.share.ui.ShareListAdapter;
import com.milavan.wireless.adapter.impl.share.ui.ShareMenuDialog;
import com.milavan.wireless.adapter.share.IShareAdapter;
import com.milavan.wireless.adapter.share.ShareContent;
import com.milavan.wireless.adapter.share.ShareException;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;
import com.milavan.wireless.adapter.share.listener.ShareResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ShareAdapter implements IShareAdapter {

    private static final String TAG = ShareAdapter.class.getSimpleName();

    private Context mContext = null;
    private String mAppName = null;
    private String mPackageName = null;
    private IShareCallback mCallback = null;

    // 要分享出去的模块
    private Map<ShareType, ShareItem> mShareItemInfos = null;
    /**
     * Stays null until init; doShare drops any request while it is null, and registerPlugin,
     * unRegisterPlugin and getSupportShareItemList refuse to work.
     */
    private IShareFramework mShareFramework = null;
    private ShareResultListener mShareResultListener;

    /**
     * Set only after init has passed its config checks and created the framework, so a failed init
     * leaves the adapter unusable rather than half-set.
     */
    private boolean initialized;
    /**
     * Replaced on every showShareWindow; the click listener reads items from whichever adapter was
     * built last.
     */
    private ShareListAdapter listAdapter;
    /**
     * Holds only the most recent dialog, which dismissShareWindow and the shared callback close.
     */
    private ShareMenuDialog mDialog;


    /**
     * Returns false when the type has no entry or a null entry in mShareItemInfos. It returns true
     * whenever an entry exists, even if the switch makes no plugin for that type. Example: with an
     * entry for Share2Copy, a CopyPlugin is registered and true comes back. mShareItemInfos must
     * already be set by init.
     */
    private boolean doRegisterPlugin(ShareType pluginNO) {
        boolean ret = true;

        if (mShareItemInfos.containsKey(pluginNO)) {
            ShareItem shareItem = mShareItemInfos.get(pluginNO);
            if (shareItem == null) {
                Log.d(TAG, String.format("Invalid share item (%s) info registered.", pluginNO.getValue()));
                ret = false;
            } else {
                ISharePlugin plugin = null;

                switch (pluginNO) {
                    case Share2Weixin:
                        plugin = new WeChatPlugin(shareItem);
                        break;
                    case Share2WeixinTimeline:
                        plugin = new WeChatTimelinePlugin(shareItem);
                        break;
                    case Share2SinaWeibo:
                        plugin = new WeiboPlugin(shareItem);
                        break;
                    case Share2QQ:
                        plugin = new QQPlugin(shareItem);
                        break;
                    case Share2Qzone:
                        // Of the eight plugins, only the Qzone one also takes the adapter's
                        // context.
                        plugin = new QzonePlugin(mContext, shareItem);
                        break;
                    case Share2DingTalk:
                        plugin = new DingTalkPlugin(shareItem);
                        break;
                    case Share2Copy:
                        plugin = new CopyPlugin(shareItem);
                        break;
                    case Share2SMS:
                        plugin = new SMSPlugin(shareItem);
                        break;
                    // For a type outside the eight cases, plugin stays null, so nothing is
                    // registered, yet ret stays true.
                    default:
                        Log.w(TAG, String.format("Does not support for %s.", pluginNO.getValue()));
                        break;
                }

                if (plugin != null) {
                    mShareFramework.registerSharePlugin(plugin);
                }
            }
        } else {
            Log.d(TAG, String.format("No share item (%s) info registered.", pluginNO.getValue()));
            ret = false;
        }

        return ret;
    }

    /**
     * The key is the ShareType's string value, and the framework uses it to pick the plugin.
     */
    private void doShare(Context context, String key, ShareInfo infos, IShareCallback callback) {
        if (mShareFramework != null) {
            mShareFramework.share(key, infos, context, callback);
        }
    }

    private boolean doUnRegisterPlugin(ShareType pluginNO) {
        boolean ret = true;

        // A null result from the framework is read as no plugin under that key, which makes
        // unRegisterPlugin return false.
        if (mShareFramework.unRegisterSharePlugin(pluginNO.getValue()) == null) {
            Log.d(TAG, "No share plugin registered.");
            ret = false;
        }

        return ret;
    }

    /**
     * Collects the package names of all installed apps (flags 0) so isSharePluginInstalled can
     * check them by plain list lookup.
     */
    private List<String> getAppAvailableList() {
        PackageManager pm = this.mContext.getPackageManager();
        List<PackageInfo> packInfos = pm.getInstalledPackages(0);

        List<String> appAvailableList = new ArrayList<String>();
        if (packInfos != null) {
            for (int i = 0; i < packInfos.size(); ++i) {
                String packageName = packInfos.get(i).packageName;
                appAvailableList.add(packageName);
            }
        }

        return appAvailableList;
    }

    /**
     * Both Weixin types check the same package, Copy and SMS count as always available, and any
     * other type stays false.
     */
    private boolean isSharePluginInstalled(List<String> availableList, ShareType pluginNO) {
        boolean ret = false;

        switch (pluginNO) {
            case Share2Weixin:
            case Share2WeixinTimeline:
                ret = availableList.contains("com.tencent.mm");
                break;
            case Share2SinaWeibo:
                ret = availableList.contains("com.sina.weibo");
                break;
            case Share2QQ:
                ret = availableList.contains("com.tencent.mobileqq");
                break;
            case Share2Qzone:
                ret = availableList.contains("com.qzone");
                break;
            case Share2DingTalk:
                ret = availableList.contains("com.alibaba.android.rimet");
                break;
            case Share2Copy:
            case Share2SMS:
                ret = true;
                break;
        }

        return ret;
    }

    /**
     * Each call's result is ignored, so a type missing from the config only logs and is skipped.
     */
    private void registerDefaultPlugins() {
        if (mContext != null) {
            doRegisterPlugin(ShareType.Share2DingTalk);
            doRegisterPlugin(ShareType.Share2Weixin);
            doRegisterPlugin(ShareType.Share2WeixinTimeline);
            doRegisterPlugin(ShareType.Share2SinaWeibo);
            doRegisterPlugin(ShareType.Share2QQ);
            doRegisterPlugin(ShareType.Share2Qzone);
            doRegisterPlugin(ShareType.Share2Copy);
            doRegisterPlugin(ShareType.Share2SMS);
        }
    }

    /**
     * Only closes the dialog; passing true has no effect.
     */
    private void showMenu(boolean isShowing) {
        if (mDialog != null && !isShowing) {
            mDialog.dismiss();
        }
    }

    /**
     * Copies the fields one by one, so content must be non-null.
     */
    private ShareInfo toShareInfo(ShareContent shareContent) {
        ShareInfo info = new ShareInfo();
        info.mTitle = shareContent.title;
        info.mContent = shareContent.content;
        info.mImageUrl = shareContent.imageUrl;
        info.mUrl = shareContent.url;
        info.mImagePath = shareContent.imagePath;
        info.mImageBitmap = shareContent.imageBitmap;
        info.mMessageType = shareContent.shareType;
        return info;
    }

    /**
     * Types whose content is null get no entry. A grid tap on such a type then only logs, because
     * the click listener finds no ShareInfo for it.
     */
    private Map<ShareType, ShareInfo> toShareInfoMap(Map<ShareType, ShareContent> shareContentMap) {
        Map<ShareType, ShareInfo> shareInfoMap = new HashMap<>();
        Set<Entry<ShareType, ShareContent>> entrySet = shareContentMap.entrySet();
        for (Entry<ShareType, ShareContent> entry : entrySet) {
            ShareContent shareContent = entry.getValue();
            if (shareContent != null) {
                ShareInfo info = new ShareInfo();
                info.mTitle = shareContent.title;
                info.mContent = shareContent.content;
                info.mImageUrl = shareContent.imageUrl;
                info.mUrl = shareContent.url;
                info.mImagePath = shareContent.imagePath;
                info.mImageBitmap = shareContent.imageBitmap;
                info.mMessageType = shareContent.shareType;
                shareInfoMap.put(entry.getKey(), info);
            }
        }
        return shareInfoMap;
    }

    private void unRegisterPlugins() {
        if (mShareFramework != null) {
            for (ShareType pluginNO : mShareItemInfos.keySet()) {
                doRegisterPlugin(pluginNO);
            }
            mShareFramework = null;
        }
    }

    /**
     * Shared by every grid tap. Finish and fail both close the dialog, while prepare and start
     * only log.
     */
    private IShareCallback callback = new IShareCallback() {

        @Override
        public void onSharePrepare() {
            Log.d(TAG, "onSharePrepare");
        }

        @Override
        public void onShareStart() {
            Log.d(TAG, "onShareStart");
        }

        @Override
        public void onShareFinish() {
            showMenu(false);
        }

        @Override
        public void onShareFail(int errorCode) {
            showMenu(false);
        }
    };

    @Override
    public void share(Activity activity, ShareType type, ShareContent content,
            final com.milavan.wireless.adapter.share.IShareCallback callback) {
        // Skips the initialized check, so before init doShare drops the request and the caller's
        // callback never fires. onShareStart is not relayed, and any failure code becomes one
        // fixed ShareException. The caller's callback must be non-null, since it is invoked
        // without a check.
        doShare(activity, type.getValue(), toShareInfo(content), new IShareCallback() {

            @Override
            public void onSharePrepare() {
                callback.onPrepare(type, content);
            }

            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareFinish() {
                callback.onSuccess(type, content);
            }

            @Override
            public void onShareFail(int errorCode) {
                callback.onFailure(type, content, new ShareException("Internal issue."));
            }
        });
    }

    @Override
    public void showShareWindow(Activity activity, Map<ShareType, ShareContent> shareContentMap, List<ShareItem> shareItems, String title) {
        // Returns silently; no dialog is built and no listener is told.
        if (!initialized || activity == null) return;

        final Map<ShareType, ShareInfo> shareInfoMap = toShareInfoMap(shareContentMap);
        // Cancelling reports click(true, null), which is how the listener tells a cancel from a
        // tap.
        mDialog = new ShareMenuDialog(activity, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mShareResultListener != null) {
                    mShareResultListener.click(true, null);
                }
            }
        });
        GridView grid = (GridView) mDialog.findViewById(R.id.share_menu_grid);
        listAdapter = new ShareListAdapter(activity, shareInfoMap);
        // This sets both the order and the icons of the grid; see toSharePluginInfo.
        List<SharePluginInfo> pluginInfos = toSharePluginInfo(shareItems);
        listAdapter.setData(pluginInfos);
        grid.setAdapter(listAdapter);
        // The listener gets the same converted map as the list adapter, so the data shared matches
        // the content the grid was built from.
        grid.setOnItemClickListener(new ShareItemClickListener(activity, shareInfoMap));
        // Building happens regardless, but showing a dialog over a finishing activity can fail, so
        // it is shown only while the activity is alive.
        if (!activity.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissShareWindow() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public ArrayList<ShareItem> getSupportShareItemList() {
        // Returns null, not an empty list, before init.
        if (!initialized || mShareFramework == null) return null;

        List<SharePluginInfo> pluginInfos = mShareFramework.getPluginInfos();
        ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
        for (SharePluginInfo pluginInfo : pluginInfos) {
            ShareItem item = new ShareItem();
            // Each item carries only its type, mapped back from the plugin key; name and icons are
            // left unset.
            item.setShareType(ShareType.getEnum(pluginInfo.mPluginKey));
            shareItems.add(item);
        }
        return shareItems;
    }

    /**
     * config must hold a non-null "appName". If "parameters" is present it must map to a non-null
     * Map of ShareType to ShareItem, or a RuntimeException is thrown; the cast is unchecked.
     * Calling init again builds a fresh framework and registers the defaults anew.
     */
    public void init(Context context, HashMap<String, Object> config) {
        if (config == null) {
            Log.e(TAG, "Invalid parameters.");
            return;
        }

        if (config.get("appName") == null) {
            Log.e(TAG, "Invalid app name");
            return;
        }

        mContext = context;
        mAppName = (String) config.get("appName");
        // Dereferences context, so a null context throws here.
        mPackageName = mContext.getPackageName();

        if (config.containsKey("parameters")) {
            // The map is used as given, so later changes by the caller change which types can
            // register and show.
            mShareItemInfos = (Map<ShareType, ShareItem>) config.get("parameters");
            if (mShareItemInfos == null) {
                throw new RuntimeException("Invalid share items info.");
            }
        } else {
            mShareItemInfos = new HashMap<>();
        }

        mShareFramework = new ShareFrameworkService();
        initialized = true;

        registerDefaultPlugins();
    }

    public boolean registerPlugin(ShareType type) {
        // False when not initialized, there is no framework, or type is null; otherwise the result
        // of doRegisterPlugin, with the same true-without-plugin case.
        return !(!initialized || mShareFramework == null || type == null) && doRegisterPlugin(type);
    }

    public boolean unRegisterPlugin(ShareType type) {
        return !(!initialized || mShareFramework == null || type == null) && doUnRegisterPlugin(type);
    }

    /**
     * Only one listener is held; a new one replaces the old.
     */
    public void registerShareResultListener(ShareResultListener listener) {
        mShareResultListener = listener;
    }

    public void removeShareResultListener() {
        mShareResultListener = null;
    }

    /**
     * An empty or null request falls back to every registered plugin. Only types with an entry in
     * mShareItemInfos appear, in request order, with name and icons taken from that entry rather
     * than from the requested item. Example: Share2QQ is requested and configured, but its package
     * is not installed, so it shows its unavailable icon.
     */
    private List<SharePluginInfo> toSharePluginInfo(List<ShareItem> shareItems) {
        List<SharePluginInfo> infos = new ArrayList<SharePluginInfo>();
        List<String> availableList = getAppAvailableList();

        if (shareItems == null || shareItems.size() == 0) {
            shareItems = getSupportShareItemList();
        }
        for (ShareItem shareItem : shareItems) {
            SharePluginInfo info = new SharePluginInfo();
            if (mShareItemInfos.containsKey(shareItem.getShareType())) {
                ShareItem item = mShareItemInfos.get(shareItem.getShareType());
                info.mName = item.getName();
                info.mPluginKey = item.getShareType().getValue();
                info.mIconResource = isSharePluginInstalled(availableList, shareItem.getShareType()) ? item.getAvailabeResourceId() : item
                        .getUnavailabeResourceId();
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * Named after the inner class but shadows the outer mContext: shares use the activity passed
     * to showShareWindow.
     */
    private class ShareItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        private Context mContext;
        private Map<ShareType, ShareInfo> mShareInfoMap;

        private ShareItemClickListener(Context context, Map<ShareType, ShareInfo> shareContentMap) {
            this.mContext = context;
            this.mShareInfoMap = shareContentMap;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads from the outer listAdapter field, i.e. the adapter of the latest dialog.
            SharePluginInfo pluginInfo = (SharePluginInfo) listAdapter.getItem(position);
            if (mShareInfoMap.containsKey(ShareType.getEnum(pluginInfo.mPluginKey))) {
                ShareInfo info = mShareInfoMap.get(ShareType.getEnum(pluginInfo.mPluginKey));
                // The shared callback is used, so the dialog closes when this share ends or fails;
                // the listener is told of the tap right after dispatch, before any result.
                doShare(mContext, pluginInfo.mPluginKey, info, callback);
                if (mShareResultListener != null) {
                    mShareResultListener.click(false, ShareType.getEnum(pluginInfo.mPluginKey));
                }
            } else {
                // A type with no ShareInfo is only logged; no share starts and the listener is not
                // told.
                Log.i(TAG, "没有设置" + pluginInfo.mPluginKey + "的分享数据！");
            }
        }
    }
}
