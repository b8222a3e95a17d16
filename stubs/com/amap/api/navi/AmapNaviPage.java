/* Stand-in for the AMap navigation SDK (com.amap.api.navi): the navigator is a device (native engine, voice, key), not reachable here. */
package com.amap.api.navi;

import android.content.Context;

/**
 * 导航组件入口。导航引擎不在此：showRouteActivity 只保存最近一次的参数（可读回），不回调任何方法。
 */
public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams lastParams;
    private INaviInfoCallback lastCallback;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public synchronized void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.lastParams = params;
        this.lastCallback = callback;
    }

    public synchronized void exitRouteActivity() {
        this.lastParams = null;
        this.lastCallback = null;
    }

    /**
     * 最近一次 showRouteActivity 的参数。
     */
    public synchronized AmapNaviParams getLastParams() {
        return lastParams;
    }

    public synchronized INaviInfoCallback getLastCallback() {
        return lastCallback;
    }
}
