/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.RequestManager;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

/**
 * 入口：发起请求、按 tag 取消请求、全局配置。
 */
public final class Kalle {

    private static KalleConfig sConfig;

    private Kalle() {
    }

    public static void setConfig(KalleConfig config) {
        sConfig = config;
    }

    public static KalleConfig getConfig() {
        if (sConfig == null) {
            synchronized (Kalle.class) {
                if (sConfig == null) {
                    sConfig = KalleConfig.newBuilder().build();
                }
            }
        }
        return sConfig;
    }

    public static SimpleBodyRequest.Api post(String url) {
        return SimpleBodyRequest.newApi(url);
    }

    /**
     * 取消所有 tag 相同的请求。
     */
    public static void cancel(Object tag) {
        RequestManager.getInstance().cancel(tag);
    }
}
