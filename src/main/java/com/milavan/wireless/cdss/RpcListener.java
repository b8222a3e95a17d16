/*
 * Callback for an RPC over the long connection: response data on success, or an error code and
 * message on failure.
 */
package com.milavan.wireless.cdss;

/**
 * 通过长连接通道发起的RPC的回调
 */
public interface RpcListener {

    void onSuccess(String data);

    void onFailed(String errorCode, String errorMsg);
}
