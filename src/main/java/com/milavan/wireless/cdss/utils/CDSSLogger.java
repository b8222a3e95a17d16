/*
 * Logging wrapper that prefixes every tag with "CDSS_" and fills "{}" placeholders from arguments;
 * debug messages are written only while the shared debug flag is set, other levels always.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

import com.milavan.wireless.cdss.CDSSContext;

/**
 * CDSS日志，支持"{}"占位符
 */
public class CDSSLogger {

    private static final String PREFIX = "CDSS_";

    private CDSSLogger() {
    }

    /**
     * 用参数依次替换消息中的"{}"
     */
    public static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        StringBuilder builder = new StringBuilder();
        int argIndex = 0;
        int start = 0;
        int index;
        // Placeholders are filled left to right; extra placeholders stay as literal "{}" and extra
        // arguments are dropped, so format("a{}b{}", 1) gives "a1b{}".
        while ((index = msg.indexOf("{}", start)) >= 0 && argIndex < args.length) {
            // Copies the literal text before the placeholder, then the argument, where a null
            // argument prints as "null".
            builder.append(msg, start, index).append(args[argIndex++]);
            start = index + 2;
        }
        builder.append(msg.substring(start));
        return builder.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        if (CDSSContext.sIsDebugMode) {
            Log.d(PREFIX + tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(PREFIX + tag, format(msg, args));
    }

    public static void w(String tag, String msg, Throwable e) {
        // The Throwable overloads do not format; msg is logged as given.
        Log.w(PREFIX + tag, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(PREFIX + tag, msg, e);
    }

    /**
     * 记录一条异常状态的埋点日志
     */
    public static void reportLog(String event) {
        // Written at warning level under the REPORT tag, with the current user id appended.
        Log.w(PREFIX + "REPORT", event + ", userId=" + CDSSContext.userId);
    }
}
