/*
 * Static volatile channel settings that any thread can write: degrading is allowed by default, and
 * the timeout defaults to 10 000 ms.
 */
package com.milavan.wireless.cdss.core.channel;

/**
 * 服务端下发的通道状态：是否允许降级为短连接，短连接超时时间
 */
public class StatusManager {

    public static volatile boolean canDegrade = true;

    public static volatile long timeoutMillis = 10 * 1000;

    private StatusManager() {
    }
}
