/*
 * Process-wide registry of audio messages currently playing, keyed by a long id. The nested Holder
 * class creates the single instance on the first getInstance call. The concurrent map lets callers
 * on several threads put, remove and query entries; isPlay only checks whether a key is present.
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.message.creator.AudioMessageContent;

import java.util.concurrent.ConcurrentHashMap;

public class PlayingAudioMessage {
    private ConcurrentHashMap<Long, AudioMessageContent> playingAudio = new ConcurrentHashMap<>();

    private PlayingAudioMessage() {}

    static class Holder {
        static PlayingAudioMessage instance = new PlayingAudioMessage();
    }

    public static PlayingAudioMessage getInstance() {
        return Holder.instance;
    }

    public void clear() {
        playingAudio.clear();
    }

    public void put(long key, AudioMessageContent value) {
        playingAudio.put(key, value);
    }

    public void remove(long key) {
        playingAudio.remove(key);
    }

    public boolean isPlay(long key) {
        return playingAudio.containsKey(key);
    }

    public AudioMessageContent get(long key) {
        return playingAudio.get(key);
    }
}
