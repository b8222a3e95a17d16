/*
 * Static holder for the keep-alive channel. init stores the host channel and attaches both it and
 * the receiver to one shared processor, so every callback from the connection lands in the same
 * KeepAliveChannelProcessor. getChannel falls back to NO_CHANNEL when none is configured; that
 * channel drops sends but still releases their topics.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * 持有数据发送的通道
 */
public class ChannelContainer {

    private static final String TAG = "ChannelContainer";

    /**
     * A single processor shared by the channel and the receiver.
     */
    private static final KeepAliveChannelProcessor sProcessor = new KeepAliveChannelProcessor();

    /**
     * 没有配置长连接时使用：不发送，解锁topic
     */
    private static final KeepAliveChannel NO_CHANNEL = new KeepAliveChannel() {
        @Override
        public void sendData(String data, String userId, String... params) {
            CDSSLogger.w(TAG, "No keep alive channel, {} request dropped", userId);
            // Releasing the topics in SyncController stops them from waiting for a reply that this
            // channel will never produce.
            SyncController.removeTopics(params);
        }

        @Override
        public void rrpcResponse(String requestId, String data) {
            CDSSLogger.w(TAG, "No keep alive channel, rrpc response {} dropped", requestId);
        }

        @Override
        public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor) {
        }
    };

    /**
     * volatile so the channel stored by init is visible to threads that send later.
     */
    private static volatile KeepAliveChannel sKeepAliveChannel;

    private ChannelContainer() {
    }

    public static void init(KeepAliveChannel channel, KeepAliveChannelReceiver receiver) {
        sKeepAliveChannel = channel;
        if (channel != null) {
            channel.setKeepAliveChannelProcessor(sProcessor);
        }
        if (receiver != null) {
            receiver.setKeepAliveChannelProcessor(sProcessor);
        }
    }

    public static KeepAliveChannel getKeepAliveChannel() {
        // Never returns null, so callers can send without checking.
        return sKeepAliveChannel != null ? sKeepAliveChannel : NO_CHANNEL;
    }

    /**
     * 选择发送请求的通道，目前只有长连接
     */
    public static KeepAliveChannel getChannel(String request) {
        // Every request goes to the keep-alive channel or its fallback.
        return getKeepAliveChannel();
    }
}
