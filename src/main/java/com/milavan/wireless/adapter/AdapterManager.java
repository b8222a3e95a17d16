/*
 * Process-wide registry that maps an interface class to the single implementation the host
 * registered for it. The host calls registerAdapter, and internal code later calls findAdapter
 * with the same Class key, so a lookup returns null until registration has happened.
 */
package com.milavan.wireless.adapter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 适配器管理：宿主按接口类型注册实现（图片加载、分享等），SDK 内部按接口类型取用。
 */
public class AdapterManager {

    /**
     * A concurrent map lets registration and lookup run on different threads without extra
     * locking.
     */
    private final ConcurrentHashMap<Class<?>, Object> adapters = new ConcurrentHashMap<>();

    private AdapterManager() {
    }

    public static AdapterManager getInstance() {
        return Holder.instance;
    }

    /**
     * 注册接口 type 的实现，adapter 为 null 时移除
     */
    public <T> void registerAdapter(Class<T> type, T adapter) {
        if (type == null) {
            return;
        }
        if (adapter == null) {
            adapters.remove(type);
        } else {
            adapters.put(type, adapter);
        }
    }

    /**
     * 取接口 type 的实现，没有注册时返回 null
     */
    public <T> T findAdapter(Class<T> type) {
        Object adapter = type == null ? null : adapters.get(type);
        return adapter == null ? null : type.cast(adapter);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization rules make that creation thread-safe.
     */
    private static class Holder {
        private static final AdapterManager instance = new AdapterManager();
    }
}
