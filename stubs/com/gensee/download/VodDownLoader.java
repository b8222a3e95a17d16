/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播件下载器。点播服务连不上，取不到任何点播件的下载地址，所以 download() 返回
 * {@link #RESULT_URL_NULL}，下载列表中只有已有的任务（这里没有）。
 */
public class VodDownLoader {

    /** 下载开始 */
    public static final int RESULT_SUCCESS = 0;
    /** 传入参数为空 */
    public static final int RESULT_PARAM_NULL = 5;
    /** 下载地址为空 */
    public static final int RESULT_URL_NULL = 6;

    private final String mDir;
    private final List<VodDownLoadEntity> mDownloads = new ArrayList<VodDownLoadEntity>();
    private OnDownloadListener mListener;
    private boolean mAutoDownloadNext;

    private VodDownLoader(String dir, OnDownloadListener listener) {
        mDir = dir;
        mListener = listener;
    }

    public static VodDownLoader instance(Context context, String dir, OnDownloadListener listener, String extra) {
        return new VodDownLoader(dir, listener);
    }

    public synchronized List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<VodDownLoadEntity>(mDownloads);
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        mAutoDownloadNext = autoDownloadNext;
    }

    public int download(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return RESULT_PARAM_NULL;
        }
        return RESULT_URL_NULL;
    }

    public void release() {
        mListener = null;
    }

    /**
     * 下载回调。
     */
    public interface OnDownloadListener {

        void onDLPrepare(String downloadId);

        void onDLStart(String downloadId);

        void onDLPosition(String downloadId, int percent);

        void onDLFinish(String downloadId, String filePath);

        void onDLStop(String downloadId);

        void onDLError(String downloadId, int errorCode);
    }
}
