/* Stand-in for the UMeng analytics SDK (com.umeng.analytics): analytics service, not reachable here; nothing is collected. */
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计：页面和会话统计，这里不收集也不上报。
 */
public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
