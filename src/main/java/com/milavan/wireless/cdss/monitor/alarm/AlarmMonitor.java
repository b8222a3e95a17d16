/*
 * Records failure events as ALARM warning logs in the form "[code] message", with the current
 * userId appended; the four-argument overload also adds the topic.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * 失败埋点：错误码 + 描述
 */
public class AlarmMonitor {

    private static final String TAG = "ALARM";

    private AlarmMonitor() {
    }

    public static void addFailTrack(String errorCode, String msg, Object... args) {
        CDSSLogger.w(TAG, "[" + errorCode + "] " + CDSSLogger.format(msg, args) + ", userId=" + CDSSContext.userId);
    }

    /**
     * A call with four arguments whose last is an Object[] picks this overload over the varargs
     * one, because Java tries fixed-arity matches before varargs.
     */
    public static void addFailTrack(String errorCode, String topic, String msg, Object[] args) {
        CDSSLogger.w(TAG, "[" + errorCode + "] topic=" + topic + " " + CDSSLogger.format(msg, args)
                + ", userId=" + CDSSContext.userId);
    }
}
