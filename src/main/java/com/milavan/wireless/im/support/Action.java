package com.milavan.wireless.im.support;

/**
 * Callback that receives one value through done and returns nothing.
 */
public interface Action<T> {
    void done(T arg);
}
