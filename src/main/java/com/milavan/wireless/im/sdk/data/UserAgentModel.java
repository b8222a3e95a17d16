/*
 * Collects device and host-app details into public fields when it is constructed, for use as an
 * API model; toString prints every field on one line.
 */
package com.milavan.wireless.im.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.milavan.sdk.top.model.ApiModel;
import com.milavan.wireless.im.sdk.InitialService;
import com.milavan.wireless.im.sdk.support.PhoneUtils;

public class UserAgentModel implements ApiModel {
    public static final String CLIENT_TYPE_ANDROID = "android";
    public String deviceName;
    public String deviceModel;
    public String clientType;
    public String OSVersion;
    public String packageName;
    public String appName;
    public String appVersion;
    public String sdkVersion;

    /**
     * All fields are filled once, here: platform values come from Build, the SDK version from
     * InitialService, and the app name and version from the package info of the calling context's
     * own package.
     */
    public UserAgentModel(Context context) {
        clientType = CLIENT_TYPE_ANDROID;
        deviceName = Build.BRAND;
        deviceModel = Build.MODEL;
        OSVersion = Build.VERSION.RELEASE;
        sdkVersion = InitialService.getVersionName();
        String packageName = context.getPackageName();
        this.packageName = packageName;
        PackageInfo packageInfo = PhoneUtils.getPackageInfo(context, packageName);
        // When package info cannot be read, the app version and name both fall back to empty
        // strings rather than null.
        appVersion = packageInfo == null ? "" : packageInfo.versionName;
        appName = packageInfo == null ? "" : packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String toString() {
        return "UserAgentModel{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", clientType='" + clientType + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
