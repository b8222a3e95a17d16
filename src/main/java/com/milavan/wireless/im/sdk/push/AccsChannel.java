/*
 * Outbound half of the keep-alive channel: sendData encodes text as UTF-8, sends it as an ACCS
 * request on the dorado service, then reports it to the stored processor. The ACCS client is
 * looked up by the constructor's tag, which PushManager makes the same app key that AccsHelper
 * used as its config tag.
 */
package com.milavan.wireless.im.sdk.push;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;

import java.nio.charset.Charset;

public class AccsChannel extends KeepAliveChannel {

    public static final String SERVICE_ID_DORADO = "dorado";
    private String mAccsClientTag;

    //回调给cdss
    public KeepAliveChannelProcessor mProcessor;

    public AccsChannel(String accsKey) {
        this.mAccsClientTag = accsKey;
    }

    @Override
    public void sendData(String data, String userId, String... params) {
        // With no app context set, the call silently does nothing.
        if (CDSSContext.appContext != null) {
            //生成一个唯一的id
            String random = this.genDataId(userId, params);
            ACCSManager.AccsRequest accsRequest = null;
            try {
                // The request carries CDSSContext.userId, while the userId argument only feeds the
                // data id and the processor call.
                accsRequest = new ACCSManager.AccsRequest(CDSSContext.userId, SERVICE_ID_DORADO,
                        data.getBytes(Charset.forName("UTF-8")), random);
                ACCSClient.getAccsClient(mAccsClientTag).sendData(accsRequest);

                //只有send调用成功后，再通知到cdss
                mProcessor.sendData(data, params, userId);
            } catch (AccsException e) {
                // On failure the processor hears nothing and the caller gets no signal beyond the
                // printed trace.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void rrpcResponse(String userId, String session) {

    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        //收消息时，调用processor.onData(String, String, byte[]);
        //参考DoradoAccsService类实现。
        mProcessor = processor;
    }
}
