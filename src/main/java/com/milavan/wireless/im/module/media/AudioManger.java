/*
 * Plays audio messages, fetching the file first when it is not already on disk. play tells the
 * previous listener it stopped, then checkAndDownloadAudioFile picks a source: the message's local
 * path if that file exists, otherwise a cache file derived from the URL. That cache file is
 * downloaded through a per-URL DownloadManager when absent. realPlay drives one shared MediaPlayer
 * asynchronously and reports through the listener and numeric status codes on the message.
 * initialize must run before play, since it sets the context and cache directory that play uses.
 */
package com.milavan.wireless.im.module.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.module.download.DownloadManager;
import com.milavan.wireless.im.module.storage.IFileStorageModule;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * audio manger
 */
public class AudioManger implements IMediaPlayerModule {
    private static final String TAG = "IM_AUDIO_PLAY";
    public static final String AUDIO_RECORD_PATH = "audio_message";
    /**
     * Maps each URL to its DownloadManager, so repeated requests for one URL reuse the same
     * manager and add listeners to it; recycle empties the map.
     */
    private HashMap<String, DownloadManager> downloadManagers
            = new HashMap<String, DownloadManager>();
    private MediaPlayer mMediaPlayer;
    /**
     * Listener from the latest play call; it receives onStopPlaying when a newer play starts or
     * when stop halts audio that is playing.
     */
    private MediaPlayListener preListener;
    private Context context;
    private String cachePath;
    private IFileStorageModule mFileStorageModule = null;
    private L log;


    public AudioManger(L log) {
        this.log = log;
    }

    private void checkAndDownloadAudioFile(Context context, final AudioMessageContent messageContent,
                                           final MediaPlayListener listener) {
        // Null content, or a missing storage permission on API 23 and later, returns without
        // calling the listener.
        if (messageContent == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String filePath = messageContent.getLocalPath();
        // check if message in local disk has cache audio
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            realPlay(messageContent, messageContent.getLocalPath(), listener);
        } else {
            // check if SDcard has cache audio
            String url = messageContent.getUrl();
            // When the URL is empty or already points inside the cache directory, nothing is
            // played or downloaded.
            if (!TextUtils.isEmpty(url) && !url.startsWith(cachePath)) {
                // The cache file name is derived from the URL by MD5Util; if that file already
                // exists it is played without downloading.
                String destPath = cachePath + File.separator + MD5Util.getMD5FileName(url);
                File destFile = new File(destPath);
                if (!destFile.exists()) {
                    // download in background
                    downloadAndPlay(context, destFile, destPath, messageContent, listener);
                } else {
                    // play in foreground
                    realPlay(messageContent, destPath, listener);
                }
            }
        }

    }

    private void downloadAndPlay(Context context, File destFile, final String destPath,
                                 final AudioMessageContent messageContent, final MediaPlayListener listener) {
        // Status becomes 1 before the download starts, then 2 on success or 3 on failure; any
        // other reported status string leaves it unchanged.
        messageContent.setStatus(1);
        if (listener != null) {
            listener.onDownloading();
        }
        startDownload(context.getApplicationContext(), cachePath, destFile.getPath(), messageContent.getUrl(),
                new DownloadManager.StatusChangeListener() {
                    @Override
                    public void onStatusChanged(String status) {
                        if ("SUCCEED".equals(status)) {
                            messageContent.setStatus(2);
                            if (listener != null) {
                                listener.onDownloadSuccess();
                                // Playback after a successful download starts only when a listener
                                // was supplied.
                                realPlay(messageContent, destPath, listener);
                            }
                        } else if ("FAILED".equals(status)) {
                            // On failure the message id is removed from PlayingAudioMessage before
                            // the listener gets an IOException.
                            PlayingAudioMessage.getInstance().remove(messageContent.getMessageId());
                            messageContent.setStatus(3);
                            if (listener != null) {
                                listener.onFail(new IOException("Download audio fail"));
                            }
                        }
                    }
                });
    }


    /**
     * Uses external storage when the storage module reports it writable, otherwise a folder under
     * the app's internal files directory, and asks the storage module to create it.
     */
    private void initCachePath() {
        if (mFileStorageModule.isSDStorageWritable()) {
            cachePath = Environment.getExternalStorageDirectory() + File.separator + "milavan"
                    + File.separator
                    + AUDIO_RECORD_PATH;
        } else {
            cachePath = IMServiceEngine.getInstance().getGlobalContext().getFilesDir().getAbsolutePath()
                    + File.separator + IMServiceEngine.getInstance().getGlobalContext().getPackageName() + File.separator
                    + AUDIO_RECORD_PATH;
        }
        mFileStorageModule.createDirectory(cachePath);
    }


    private void realPlay(final AudioMessageContent messageContent, String filePath, final MediaPlayListener listener) {
        // One MediaPlayer is reused across plays: it is created lazily and, if still playing a
        // previous file, stopped first.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        try {
            // reset returns the player to its idle state, which setDataSource requires whether the
            // player is new, stopped or finished.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins here, after asynchronous preparation, not when prepareAsync
                    // returns; status 4 marks that point.
                    mp.start();
                    messageContent.setStatus(4);
                    if (listener != null) {
                        listener.onStartPlaying();
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stop releases the player and clears the field, so the next realPlay builds a
                    // new MediaPlayer.
                    stop();
                    messageContent.setStatus(5);
                    PlayingAudioMessage.getInstance().remove(messageContent.getMessageId());
                    if (listener != null) {
                        listener.onStopPlaying();
                        listener.onCompletePlay();
                    }
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Throwable e) {
            log.e(TAG, "play audio error ", e);
            PlayingAudioMessage.getInstance().remove(messageContent.getMessageId());
            messageContent.setStatus(6);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (listener != null) {
                listener.onFail(e);
            }
        }
    }


    /**
     * start download
     *
     * @param context  context
     * @param filePath cache file path on SDcard
     * @param fileName cache file path of SDcard
     * @param url      url
     * @param listener
     */
    private void startDownload(Context context, String filePath, String fileName, String url,
                               DownloadManager.StatusChangeListener listener) {
        DownloadManager downloadManager = null;
        // A URL already in the map gets the new listener added to its existing manager, and
        // startDownloadFile is called on that manager again.
        if (downloadManagers.get(url) != null) {
            downloadManager = downloadManagers.get(url);
        } else {
            downloadManager = new DownloadManager(context.getApplicationContext(), log);
            downloadManagers.put(url, downloadManager);
        }
        downloadManager.addListener(listener);
        downloadManager.startDownloadFile(filePath, fileName, url);
    }

    @Override
    public boolean initialize(Map<String, Object> config) {
        context = IMServiceEngine.getInstance().getGlobalContext();
        mFileStorageModule = IMServiceEngine.getInstance().getFileStorageModule();
        initCachePath();
        return true;
    }

    @Override
    public void play(final AudioMessageContent messageContent, MediaPlayListener playListener) {
        // The running player itself is stopped only once realPlay runs for the new message, which
        // after a download may be later.
        if (preListener != null) {
            preListener.onStopPlaying();
        }
        preListener = playListener;
        checkAndDownloadAudioFile(context, messageContent, playListener);
    }

    @Override
    public void recycle() {
        // Drops the per-URL managers and leaves the MediaPlayer alone.
        downloadManagers.clear();
    }

    @Override
    public void stop() {
        // onStopPlaying goes only to the current listener and only if audio was playing; the
        // player is released and cleared in every case.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            if (preListener != null) {
                preListener.onStopPlaying();
            }
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }
}
