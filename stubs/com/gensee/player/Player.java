/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;
import com.gensee.view.GSImplQaView;
import com.gensee.view.GSVideoView;

/**
 * 直播播放器。这里不解码、不显示：参数齐全时 join() 在主线程上回调
 * onJoin(JOIN_OK)（参数不全时回调 onErr(ERR_PARAM)）；加入后 leave() 回调 onLeave(LEAVE_NORMAL)。
 */
public class Player {

    /** 正常退出直播间 */
    private static final int LEAVE_NORMAL = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The views passed in are only kept and then cleared by release(); this stub draws no video or
     * Q&A content into them, as the SDK's player would.
     */
    private GSVideoView mVideoView;
    private GSImplQaView mQaView;
    private OnPlayListener mListener;

    public Player() {
    }

    public void setGSVideoView(GSVideoView videoView) {
        mVideoView = videoView;
    }

    public void setGSQaView(GSImplQaView qaView) {
        mQaView = qaView;
    }

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        if (listener == null) {
            return;
        }
        final boolean paramOk = param != null && !TextUtils.isEmpty(param.getDomain())
                && !TextUtils.isEmpty(param.getLiveId()) && param.getServiceType() != null;
        if (paramOk) {
            mListener = listener;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paramOk) {
                    listener.onJoin(OnPlayListener.JOIN_OK);
                } else {
                    listener.onErr(OnPlayListener.ERR_PARAM);
                }
            }
        });
    }

    public void leave() {
        final OnPlayListener listener = mListener;
        if (listener == null) {
            return;
        }
        mListener = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLeave(LEAVE_NORMAL);
            }
        });
    }

    public void release(Context context) {
        mVideoView = null;
        mQaView = null;
    }
}
