/*
 * Lets ChannelContainer.init hand the shared processor to the host's receiving side.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * 长连接的数据接收方，收到的数据转交给CDSS的处理器
 */
public interface KeepAliveChannelReceiver {

    void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor);
}
