/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top;

import java.util.TreeMap;

/**
 * TOP 请求签名：对除 sign 外的全部参数签名，返回 sign 参数的值（失败时返回 null）。
 */
public interface ITopSign {
    String sign(String appKey, TreeMap<String, String> params);
}
