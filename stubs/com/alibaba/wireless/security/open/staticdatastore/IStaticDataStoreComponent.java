/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

/**
 * 静态数据存储（随应用发布的 AppKey 与附加数据）。
 */
public interface IStaticDataStoreComponent {

    String getAppKeyByIndex(int index, String authCode) throws SecException;

    String getExtraData(String key, String authCode) throws SecException;
}
