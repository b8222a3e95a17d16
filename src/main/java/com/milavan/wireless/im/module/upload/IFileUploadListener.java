/*
 * Callbacks that follow one upload from start through progress, pause, resume and cancel to either
 * a finish with its result or an error with a code.
 */
package com.milavan.wireless.im.module.upload;

/**
 * 文件上传过程回调
 */
public interface IFileUploadListener {

    void onCancel(UploadFileInfo file);

    void onError(String code, Throwable error);

    void onFinish(UploadFileInfo file, UploadResult result);

    void onPaused(UploadFileInfo file);

    void onProgress(int progress);

    void onResume(UploadFileInfo file);

    void onStart(UploadFileInfo file);
}
