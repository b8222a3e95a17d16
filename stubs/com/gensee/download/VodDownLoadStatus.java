/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.download;

/**
 * 下载状态。
 */
public enum VodDownLoadStatus {
    BEGIN(0),
    DOWNLOADING(1),
    FINISH(2),
    STOP(3),
    FAILED(4);

    private final int status;

    VodDownLoadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
