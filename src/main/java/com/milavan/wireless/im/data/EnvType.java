package com.milavan.wireless.im.data;

/**
 * 服务环境
 */
public enum EnvType {
    ONLINE,
    PRE,
    DAILY
}
