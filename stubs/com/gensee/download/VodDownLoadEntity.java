/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.download;

/**
 * 一个下载任务。
 */
public class VodDownLoadEntity {

    private final String downLoadId;
    private final int nStatus;
    private final String localPath;

    public VodDownLoadEntity(String downLoadId, int nStatus, String localPath) {
        this.downLoadId = downLoadId;
        this.nStatus = nStatus;
        this.localPath = localPath;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public int getnStatus() {
        return nStatus;
    }

    public String getLocalPath() {
        return localPath;
    }
}
