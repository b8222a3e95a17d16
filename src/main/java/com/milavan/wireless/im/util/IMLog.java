/*
 * Implements the L logging interface by forwarding each level to android.util.Log. Every tag is
 * prefixed with IM_, so IM output can be filtered in logcat.
 */
package com.milavan.wireless.im.util;

import android.util.Log;

import com.milavan.wireless.im.support.L;

/**
 * 默认的IM日志，输出到logcat
 */
public class IMLog implements L {

    private static final String PREFIX = "IM_";

    @Override
    public void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log throws on a null
        // message.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        Log.w(PREFIX + tag, String.valueOf(msg), e);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        Log.e(PREFIX + tag, String.valueOf(msg), e);
    }
}
