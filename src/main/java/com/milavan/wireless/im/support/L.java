/*
 * Logging contract with debug, info, warning and error levels by tag; the warning and error levels
 * also have overloads that take a Throwable.
 */
package com.milavan.wireless.im.support;

/**
 * IM日志
 */
public interface L {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);
}
