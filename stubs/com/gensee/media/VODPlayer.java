/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * 点播播放器。这里不解码、不显示：点播件的时长（毫秒）取自 stubs/com/gensee/vod-data.json，以点播件 id 为键
 * （没有这个点播件时 play() 回调 onError(ERR_PLAY)）。play() 在主线程上回调 onInit 后即开始播放，播放位置随主线程的
 * 时钟（SystemClock.uptimeMillis）前进，每秒回调一次 onPosition，到结尾回调 onPlayStop；暂停、恢复、拖动作用于这个
 * 时钟，没有可作用的播放时回调相应的 onError。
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

    /** 点播数据文件（相对工作目录） */
    private static final String DATA = "stubs/com/gensee/vod-data.json";

    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSVideoView mVideoView;
    private OnVodPlayListener mListener;
    private int mState = STOPPED;
    private int mDuration;
    /** mSince 时的播放位置 */
    private int mPosition;
    /** 开始或恢复播放时的时钟 */
    private long mSince;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int position = position();
            if (position >= mDuration) {
                mState = STOPPED;
                mListener.onPosition(mDuration);
                mListener.onPlayStop();
                return;
            }
            mListener.onPosition(position);
            mHandler.postDelayed(this, Math.min(1000, mDuration - position));
        }
    };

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
                int duration = duration(vodIdOrPath);
                if (duration < 0) {
                    listener.onError(ERR_PLAY);
                    return;
                }
                mDuration = duration;
                mPosition = 0;
                listener.onInit(0, true, duration, new ArrayList<DocInfo>());
                clock(PLAYING);
            }
        });
    }

    public void seekTo(int position) {
        if (mState == STOPPED) {
            error(ERR_SEEK);
            return;
        }
        mPosition = Math.max(0, Math.min(position, mDuration));
        clock(mState);
        final int to = mPosition;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onSeek(to);
            }
        });
    }

    public void pause() {
        if (mState != PLAYING) {
            error(ERR_PAUSE);
            return;
        }
        mPosition = position();
        clock(PAUSED);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPlayPause();
            }
        });
    }

    public void resume() {
        if (mState != PAUSED) {
            error(ERR_RESUME);
            return;
        }
        clock(PLAYING);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPlayResume();
            }
        });
    }

    public void stop() {
        mState = STOPPED;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mVideoView = null;
    }

    /** 从 mPosition 起在 state 下走时钟：播放时一秒后报位置（到结尾前）。 */
    private void clock(int state) {
        mState = state;
        mSince = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        if (state == PLAYING) {
            mHandler.postDelayed(mTick, Math.min(1000, mDuration - mPosition));
        }
    }

    private int position() {
        return mState == PLAYING ? (int) Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mSince) : mPosition;
    }

    private static int duration(String vodId) {
        try {
            JSONObject vods = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8")).getJSONObject("vods");
            return vods.optInt(vodId, -1);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("点播数据文件 " + DATA + " 读不出", e);
        }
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
