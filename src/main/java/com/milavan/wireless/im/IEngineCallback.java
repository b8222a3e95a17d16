package com.milavan.wireless.im;

/**
 * IM引擎各模块初始化结果回调
 */
public interface IEngineCallback {

    void onError(int module, String errorMessage);

    void onInfo(int module);
}
