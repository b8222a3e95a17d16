/*
 * Inbound half of the keep-alive channel: ACCS service callbacks for the dorado service id are
 * passed on to the stored CDSS processor, and callbacks for any other id are ignored.
 */
package com.milavan.wireless.im.sdk.push;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

/**
 * dorado服务的ACCS回调，转发给cdss
 */
public class DoradoAccsService extends TaoBaseService implements KeepAliveChannelReceiver {
    public static final String SERVICE_ID_DORADO = "dorado";
    /**
     * Static, so a processor set on one instance is seen by every instance of this class.
     */
    public static KeepAliveChannelProcessor sProcess;

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        if (SERVICE_ID_DORADO.equals(serviceId)) {
            sProcess.onData(userId, dataId, bytes);
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int resultCode, ExtraInfo extraInfo) {
        if (SERVICE_ID_DORADO.equals(serviceId)) {
            // Only a result code of exactly 200 is reported as success, so 200 maps to true and,
            // for example, 201 or 404 map to false; the extra info is passed in its string form.
            sProcess.onSendData(resultCode == 200, dataId, resultCode, extraInfo.toString());
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int resultCode, byte[] bytes, ExtraInfo extraInfo) {
        if (SERVICE_ID_DORADO.equals(serviceId)) {
            sProcess.onResponse(resultCode == 200, dataId, resultCode, bytes, extraInfo.toString());
        }
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        //保存cdss的处理器，用于转发收到的数据
        sProcess = processor;
    }
}
