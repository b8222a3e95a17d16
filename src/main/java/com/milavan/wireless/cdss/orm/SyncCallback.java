/*
 * Reports the outcome of an upstream sync: a uuid on success, or an error code and message on
 * failure.
 */
package com.milavan.wireless.cdss.orm;

/**
 * 本地数据上行同步的结果回调
 */
public interface SyncCallback {

    void onSuccess(String uuid);

    void onFail(int errorCode, String errorMsg);
}
