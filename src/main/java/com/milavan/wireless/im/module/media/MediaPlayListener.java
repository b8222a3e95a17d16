package com.milavan.wireless.im.module.media;

/**
 * 语音消息下载与播放的状态回调
 */
public interface MediaPlayListener {

    void onDownloading();

    void onDownloadSuccess();

    void onStartPlaying();

    void onStopPlaying();

    void onCompletePlay();

    void onFail(Throwable e);
}
