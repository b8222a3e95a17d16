/*
 * Reads this app's versionCode from PackageManager, returning 0 when the package lookup throws
 * NameNotFoundException.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 安装包信息
 */
public class ApkUtils {

    /**
     * 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
