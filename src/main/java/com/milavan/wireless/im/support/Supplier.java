package com.milavan.wireless.im.support;

/**
 * Produces a value on demand; the channel supplier in OpenSDKManager, for example, builds a new
 * wrapper on each get.
 */
public interface Supplier<T> {
    T get();
}
