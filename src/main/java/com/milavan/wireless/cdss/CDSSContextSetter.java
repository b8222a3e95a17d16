/*
 * Host-supplied values that CDSS.init reads once and copies into CDSSContext.
 */
package com.milavan.wireless.cdss;

/**
 * 初始化CDSS时由业务方提供的参数
 */
public interface CDSSContextSetter {

    String getGroup();

    String getUtdid();

    String getTtid();

    boolean openDebugMode();
}
