/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播播放器。这里没有点播服务和解码器：play() 在主线程上回调 onInit（无视频、时长 0、
 * 无文档），随即回调 onPlayStop；停止后的暂停、恢复、拖动回调相应的 onError。
 */
public class VODPlayer {

    /** 播放失败 */
    public static final int ERR_PLAY = 1;
    /** 暂停失败 */
    public static final int ERR_PAUSE = 2;
    /** 恢复失败 */
    public static final int ERR_RESUME = 3;
    /** 停止失败 */
    public static final int ERR_STOP = 4;
    /** 进度变化失败 */
    public static final int ERR_SEEK = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSVideoView mVideoView;
    private OnVodPlayListener mListener;

    public VODPlayer() {
    }

    public void setGSVideoView(GSVideoView videoView) {
        mVideoView = videoView;
    }

    public void play(final String vodIdOrPath, final OnVodPlayListener listener, String password, boolean isAutoPlay) {
        mListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(vodIdOrPath)) {
                    listener.onError(ERR_PLAY);
                    return;
                }
                listener.onInit(0, false, 0, new ArrayList<DocInfo>());
                listener.onPlayStop();
            }
        });
    }

    public void seekTo(int position) {
        error(ERR_SEEK);
    }

    public void pause() {
        error(ERR_PAUSE);
    }

    public void resume() {
        error(ERR_RESUME);
    }

    /**
     * 播放已经停止，没有要停的。
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mVideoView = null;
    }

    private void error(final int code) {
        final OnVodPlayListener listener = mListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(code);
                }
            });
        }
    }

    private void post(Runnable r) {
        if (mListener != null) {
            mHandler.post(r);
        }
    }

    /**
     * 点播播放回调。
     */
    public interface OnVodPlayListener {

        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onSeek(int position);

        void onVideoSize(int width, int height, int scaleType);

        void onVideoStart();

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onChat(List<ChatMsg> chatMsgs);

        void onChatCensor(String type, String id);

        void onDocInfo(List<DocInfo> docInfos);

        void onError(int errCode);

        void onPageSize(int position, int width, int height);
    }
}
