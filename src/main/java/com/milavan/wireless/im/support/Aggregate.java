/*
 * Combiner that takes an item and a previous result of the same type and returns a new result.
 */
package com.milavan.wireless.im.support;

/**
 * 把元素依次合并，joined为之前合并的结果(第一次为null)
 */
public interface Aggregate<T> {
    T join(T item, T joined);
}
