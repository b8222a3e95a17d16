/*
 * Abstracts a secure store: dynamic key-value strings that can be written and removed, read-only
 * static app keys and extra data, and signing over sorted parameters.
 */
package com.milavan.wireless.im.sdk.support.security;

import java.util.TreeMap;

public interface ISecurityBox {
    public static final String IMG_AUTH_CODE = "0d18";

    // 动态数据存储
    String dynamicGetString(String key);

    int dynamicPutString(String key, String value);

    void dynamicRemoveString(String key);

    // 静态数据存储
    String getAppKeyByIndex(int index);

    String getStaticExtraData(String key);

    String sign(String appKey, TreeMap<String, String> params);
}
