/*
 * Thin facade that forwards network-availability and service-running checks to Utils, passing the
 * context and class name through unchanged.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;

/**
 * 网络、服务状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isOnline(context);
    }

    public static boolean isServiceRunning(Context context, String className) {
        return Utils.isServiceRunning(context, className);
    }
}
