/*
 * Delegates to ApkUtils.getVersionCode, so it also gives 0 when the lookup fails.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        return ApkUtils.getVersionCode(context);
    }
}
