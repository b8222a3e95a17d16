package com.milavan.wireless.im.support;

/**
 * Yes-or-no test on one input value, answered by is.
 */
public interface Predicate<T> {
    boolean is(T input);
}
