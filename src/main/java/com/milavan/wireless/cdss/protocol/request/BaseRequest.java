/*
 * Envelope for each outgoing request: fixed protocol "csp" and version "1.0", the app version, and
 * a typed content body.
 */
package com.milavan.wireless.cdss.protocol.request;

import com.milavan.wireless.cdss.CDSSContext;

import java.io.Serializable;

public class BaseRequest<T extends BaseRequestContent> implements Serializable {

    /**
     * 消息类型
     */
    public final String protocol = "csp";

    /**
     * 消息版本号
     */
    public final String version = "1.0";

    /**
     * 本地APP版本号
     */
    public final String app_version;
    /**
     * 消息内容
     */
    public T content;

    public BaseRequest() {
        // Copied once at construction, so a later change to CDSSContext.appVersion does not reach
        // requests already built.
        this.app_version = CDSSContext.appVersion;
    }

}
