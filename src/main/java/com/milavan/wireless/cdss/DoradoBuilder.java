/*
 * Eagerly created singleton holding the host's keep-alive channel and receiver. The setters return
 * this so calls can be chained. CDSS.init reads both values once, so they must be set before init;
 * later changes are not passed on by init.
 */
package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;

/**
 * 配置Dorado使用的长连接通道
 */
public class DoradoBuilder {

    private static final DoradoBuilder sInstance = new DoradoBuilder();

    private KeepAliveChannel keepAliveChannel;
    private KeepAliveChannelReceiver keepAliveChannelReceiver;

    private DoradoBuilder() {
    }

    public static DoradoBuilder getInstance() {
        return sInstance;
    }

    public DoradoBuilder setKeepAliveChannel(KeepAliveChannel channel) {
        this.keepAliveChannel = channel;
        return this;
    }

    public DoradoBuilder setKeepAliveChannelReceiver(KeepAliveChannelReceiver receiver) {
        this.keepAliveChannelReceiver = receiver;
        return this;
    }

    public KeepAliveChannel getKeepAliveChannel() {
        return keepAliveChannel;
    }

    public KeepAliveChannelReceiver getKeepAliveChannelReceiver() {
        return keepAliveChannelReceiver;
    }
}
