/*
 * Contract for an audio recorder driven by start, stop and cancel, with results delivered to a
 * Callback. The defaults are a maximum of 60 * 1000 = 60000 ms, a minimum of 1000 ms and a volume
 * period of 1000 ms.
 */
package com.milavan.wireless.im.module.media;

import java.util.Map;

/**
 * 录音
 */
public interface IAudioRecordModule {

    /**
     * 最长录音时间(ms)
     */
    long DEFAULT_AUDIO_MAX_TIME = 60 * 1000;

    /**
     * 最短录音时间(ms)
     */
    long DEFAULT_AUDIO_MIN_TIME = 1000;

    /**
     * 音量回调周期(ms)
     */
    long DEFAULT_VOLUME_PERIOD_TIME = 1000;

    interface Callback {

        /**
         * @param datas 录音文件路径、时长(秒)、文件格式
         */
        void onSuccess(Object... datas);

        /**
         * @param time 已录制的秒数
         */
        void onProgress(int time);

        void onError(int errorCode, String errorMsg);
    }

    boolean initialize(Map<String, Object> config);

    void recycle();

    /**
     * The callback receives progress in seconds, then either the result or an error.
     */
    void start(Callback callback);

    void stop();

    void cancel();

    int getVolume();
}
