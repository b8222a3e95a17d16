/*
 * Caches entities by key through weak references, so a cached entity can be collected once nothing
 * else holds it. Every method locks on the scope instance.
 */
package com.milavan.wireless.greendao.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 以弱引用保存实体的IdentityScope实现
 */
public class IdentityScopeObject<K, T> implements IdentityScope<K, T> {

    private final HashMap<K, Reference<T>> map = new HashMap<K, Reference<T>>();

    @Override
    public synchronized T get(K key) {
        // A collected entity reads as null, and its map entry remains until it is removed or
        // cleared.
        Reference<T> ref = map.get(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public synchronized void put(K key, T entity) {
        map.put(key, new WeakReference<T>(entity));
    }

    @Override
    public synchronized void remove(K key) {
        map.remove(key);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }
}
