/*
 * Contract for playing an audio message's content with progress reported to a MediaPlayListener,
 * plus stop, setup and teardown calls.
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.message.creator.AudioMessageContent;

import java.util.Map;

/**
 * 语音播放
 */
public interface IMediaPlayerModule {

    boolean initialize(Map<String, Object> config);

    void recycle();

    void play(AudioMessageContent messageContent, MediaPlayListener playListener);

    void stop();
}
