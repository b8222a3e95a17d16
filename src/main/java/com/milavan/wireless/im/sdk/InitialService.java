/*
 * Static helpers that supply the device id, a JSON user agent, the client type and the SDK version
 * string used for reporting. The device id is computed by a.a from the context held by
 * OpenSDKManager. That context is only set by OpenSDKManager.initialize, so the id is an empty
 * string before initialize runs.
 */
package com.milavan.wireless.im.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.sdk.data.UserAgentModel;
import com.ut.device.a;

/**
 * 登录、请求时上报的设备与 SDK 信息
 */
public class InitialService {

    /**
     * SDK 版本号
     */
    private static final String SDK_VERSION = "1.0.1.38";

    /**
     * 设备标识（UTDID），SDK 未初始化时为空串
     */
    public static String getDeviceId() {
        Context context = OpenSDKManager.getInstance().getContext();
        return context == null ? "" : a.a(context);
    }

    /**
     * 设备的 userAgent（JSON）
     */
    public static String getUserAgent(Context context) {
        // A null context gives an empty string; otherwise fastjson serializes a new UserAgentModel
        // built from it.
        return context == null ? "" : JSON.toJSONString(new UserAgentModel(context));
    }

    public static String getClientType() {
        return UserAgentModel.CLIENT_TYPE_ANDROID;
    }

    public static String getVersionName() {
        return SDK_VERSION;
    }
}
