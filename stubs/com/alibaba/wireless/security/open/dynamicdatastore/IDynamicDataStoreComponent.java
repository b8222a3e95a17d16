/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

/**
 * 动态数据存储（运行时写入的键值）。
 */
public interface IDynamicDataStoreComponent {

    String getString(String key) throws SecException;

    int putString(String key, String value) throws SecException;

    void removeString(String key) throws SecException;
}
