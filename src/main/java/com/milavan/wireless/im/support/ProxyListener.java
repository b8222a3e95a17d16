/*
 * Keeps a group of listeners of one type that can be added, removed or cleared together.
 */
package com.milavan.wireless.im.support;

/**
 * 把事件转发给多个监听器
 */
public interface ProxyListener<T> {

    void addListener(T listener);

    void removeListener(T listener);

    void clear();
}
