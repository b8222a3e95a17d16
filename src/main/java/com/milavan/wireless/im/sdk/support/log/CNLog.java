/*
 * Static logging front that sends messages to a fixed adapter writing to Android Logcat, using a
 * default tag unless a tag is given. Every message passes through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.milavan.wireless.im.sdk.support.log;

import android.util.Log;

/**
 * SDK 日志，输出到 {@link ILogAdapter}（默认为 Logcat）
 */
public class CNLog {

    private static final String DEFAULT_TAG = "MilavanIMSDK";

    private static final ILogAdapter logAdapter = new ILogAdapter() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        logAdapter.i(tag, String.valueOf(msg));
    }

    /**
     * Warnings always use the default tag, because there is no tagged overload here.
     */
    public static void w(String msg) {
        logAdapter.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        logAdapter.e(tag, String.valueOf(msg));
    }
}
