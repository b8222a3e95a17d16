/*
 * Content body for RPC and RRPC requests: request type, request id and a typed parameter object.
 */
package com.milavan.wireless.cdss.protocol.request;

/**
 * 上行，content内容模式
 * <p>
 * RPC、RRPC
 */
public class RequestContent<T> extends BaseRequestContent {

    public int request_type;

    public String request_id;

    public T request_parameter;

}
