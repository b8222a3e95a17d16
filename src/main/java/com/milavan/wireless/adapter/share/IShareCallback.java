package com.milavan.wireless.adapter.share;

/**
 * 分享结果回调
 */
public interface IShareCallback {

    void onPrepare(ShareType type, ShareContent content);

    void onSuccess(ShareType type, ShareContent content);

    void onFailure(ShareType type, ShareContent content, ShareException e);
}
