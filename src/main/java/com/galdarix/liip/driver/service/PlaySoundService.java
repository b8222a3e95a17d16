/*
 * Background service that plays the default notification sound whenever one of nine broadcast
 * actions arrives and the sound setting is on. onCreate registers one receiver for all the actions
 * and onDestroy unregisters it, so the receiver lives as long as the service. Each sound gets a
 * fresh MediaPlayer stored in player. The previous player is released first, and the new one is
 * released again when playback completes or fails, so at most one player exists at a time.
 */
package com.galdarix.liip.driver.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.constants.Constants;

/**
 * 提示音服务：收到推送广播（抢单、运单分发、拦截、审核等）时，在“提示音”开关打开的情况下播放提示音
 */
public class PlaySoundService extends Service {

    /**
     * The single current player, or null when idle; only playSound sets it and only releasePlayer
     * clears it.
     */
    private MediaPlayer player;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The setting is read on every broadcast, so switching it off takes effect at the next
            // one without restarting the service.
            if (SharedPreferencesUtils.getSoundFlag(getApplicationContext())) {
                playSound();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.QIANGDAN_ACTION);
        filter.addAction(Constants.FENFA_ACTION);
        filter.addAction(Constants.CHENGGONG_ACTION);
        filter.addAction(Constants.LANJIE_ACTION);
        filter.addAction(Constants.JIEDONG_ACTION);
        filter.addAction(Constants.DONGJIE_ACTION);
        filter.addAction(Constants.SHENHE_ACTION);
        filter.addAction(Constants.CHAPING_ACTION);
        filter.addAction(Constants.PAYMENT_ACTION);
        // Android 13 added the export-flag parameter for runtime receivers; earlier versions only
        // have the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 推送广播由本应用发出
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the receiver again; the intent itself is ignored.
        return START_STICKY;
    }

    /**
     * 播放系统通知提示音
     */
    private void playSound() {
        try {
            // Releasing first stops any tone still playing, so rapid broadcasts restart the sound
            // instead of stacking players.
            releasePlayer();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // With no default notification sound configured, this returns in silence rather than
            // failing.
            if (uri == null) {
                return;
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setDataSource(getApplicationContext(), uri);
            // Completion frees the player at once, so it does not linger until the next broadcast.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
            // prepare() blocks until the source is ready, and broadcasts arrive on the main
            // thread, so the wait happens there.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * Safe to call repeatedly: a null player is skipped, and clearing the field prevents a second
     * release of the same object.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before releasing, so no broadcast can start a new player after cleanup.
        unregisterReceiver(receiver);
        releasePlayer();
        super.onDestroy();
    }
}
