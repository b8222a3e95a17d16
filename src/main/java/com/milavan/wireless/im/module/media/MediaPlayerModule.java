/*
 * Plays an audio message's URL through one lazily created Android MediaPlayer and reports progress
 * to a MediaPlayListener. play reuses or creates the player, resets it, installs prepare and
 * completion callbacks and starts asynchronous preparation. The prepared callback starts playback.
 * The completion callback calls stop, which releases the player and clears the field, so the next
 * play builds a new one.
 */
package com.milavan.wireless.im.module.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.milavan.wireless.im.message.creator.AudioMessageContent;

import java.io.IOException;
import java.util.Map;

public class MediaPlayerModule implements IMediaPlayerModule {
    private static final String TAG = MediaPlayerModule.class.getSimpleName();
    private Context mContext = null;
    /**
     * Null until the first play and again after each stop; play re-creates it on demand.
     */
    private MediaPlayer mMediaPlayer;

    private boolean isPlaying = false;

    public MediaPlayerModule(final Context context) {
        assert (context != null);
        mContext = context;
    }

    @Override
    public boolean initialize(final Map<String, Object> vendorRequirement) {
        return true;
    }

    @Override
    public void recycle() {}

    @Override
    public void play(AudioMessageContent audio, final MediaPlayListener listener) {

        String url = audio.getUrl();
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        try {
            // reset puts a reused player back in the idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            // Runs once preparation ends. The listener sees onDownloadSuccess, then
            // onStartPlaying, after the onDownloading call made just below.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPlaying = true;
                    mp.start();
                    if (listener != null ) {
                        listener.onDownloadSuccess();
                        listener.onStartPlaying();
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stop releases and nulls the player, so the completed instance is not reused
                    // by the next play.
                    stop();
                    isPlaying = false;
                    if (listener != null ) {
                        listener.onStopPlaying();
                    }
                }
            });
            mMediaPlayer.prepareAsync();
            if (listener != null) {
                listener.onDownloading();
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFail(e);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }
}
