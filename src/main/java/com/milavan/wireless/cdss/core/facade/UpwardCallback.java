/*
 * Callback keyed by topic and local id. UpwardCallbackHandler matches server result rows on these
 * two values and calls onCallback once.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;

/**
 * 一条上行数据的服务端处理结果回调
 */
public interface UpwardCallback {

    String getLocalId();

    String getUUid();

    String getTopic();

    void onCallback(UpwardRequestResponseDataRow upwardRequestResponseDataRow);
}
