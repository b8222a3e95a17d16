/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/**
 * 点播站点：由 InitParam 取点播件 id。结果在主线程上回调给当时设置的监听器，
 * 点播件 id 就是 InitParam 中的 liveId（参数不全时回调 onVodErr(ERR_PARAM)）。
 */
public class VodSite {

    /** initparam 参数不全 */
    public static final int ERR_PARAM = -107;

    private static Context sContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVodListener mVodListener;

    public VodSite(Context context) {
    }

    public static synchronized void init(Context context, Object listener) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized void release() {
        sContext = null;
    }

    public void setVodListener(OnVodListener listener) {
        mVodListener = listener;
    }

    public void getVodObject(InitParam param) {
        final String vodId = param == null ? null : param.getLiveId();
        final boolean paramOk = param != null && !TextUtils.isEmpty(param.getDomain())
                && !TextUtils.isEmpty(vodId) && param.getServiceType() != null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnVodListener listener = mVodListener;
                if (listener == null) {
                    return;
                }
                if (paramOk) {
                    listener.onVodObject(vodId);
                } else {
                    listener.onVodErr(ERR_PARAM);
                }
            }
        });
    }

    /**
     * 点播站点回调。
     */
    public interface OnVodListener {

        /**
         * Nothing in this stub ever calls onChatHistory, onQaHistory or onVodDetail; only the two
         * outcomes of getVodObject reach the listener, since the SDK's history and detail requests
         * have no counterpart here.
         */
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onVodObject(String vodId);
    }
}
