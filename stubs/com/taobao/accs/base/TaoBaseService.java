/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * ACCS 服务回调的基类：按 serviceId 接收绑定、数据和发送结果。
 */
public abstract class TaoBaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    /**
     * 回调附带的信息。
     */
    public static class ExtraInfo {

        public String connType;
        public String fromHost;

        @Override
        public String toString() {
            return "ExtraInfo{connType=" + connType + ", fromHost=" + fromHost + "}";
        }
    }
}
