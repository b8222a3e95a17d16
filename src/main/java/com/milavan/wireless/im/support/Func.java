package com.milavan.wireless.im.support;

/**
 * Maps one input value to a result that may be of another type.
 */
public interface Func<TSource, TResult> {
    TResult map(TSource input);
}
