/*
 * Computes a value on the first get call and hands that same value to every later call;
 * newCacheSupplier caches any Supplier's result this way.
 */
package com.milavan.wireless.im.support;

import android.support.annotation.NonNull;

public abstract class CacheSupplier<T> implements Supplier<T> {

    private volatile T instance;

    public static <K> Supplier<K> newCacheSupplier(final Supplier<K> supplier) {
        return new CacheSupplier<K>() {
            @Override
            protected K create() {
                return supplier.get();
            }
        };
    }

    protected abstract T create();

    @NonNull
    @Override
    public final T get() {
        if (instance == null) {
            // The lock is the class object, shared by all instances; a null from create is never
            // cached, so create runs again next time.
            synchronized (CacheSupplier.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
