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
 * 直播播放器。直播服务在这里连不上：join() 在主线程上回调
 * onJoin(JOIN_SERVER_FAILED)（参数不全时回调 onErr(ERR_PARAM)），不会开始播放。
 */
public class Player {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSVideoView mVideoView;
    private GSImplQaView mQaView;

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
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paramOk) {
                    listener.onJoin(OnPlayListener.JOIN_SERVER_FAILED);
                } else {
                    listener.onErr(OnPlayListener.ERR_PARAM);
                }
            }
        });
    }

    /**
     * 离开直播间；没有加入成功过，所以没有 onLeave 回调，只取消还没送出的回调。
     */
    public void leave() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release(Context context) {
        mHandler.removeCallbacksAndMessages(null);
        mVideoView = null;
        mQaView = null;
    }
}
