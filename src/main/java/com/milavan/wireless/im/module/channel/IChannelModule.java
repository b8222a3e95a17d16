/*
 * Contract for a push channel that is set up with vendor settings, recycled on shutdown and
 * registers its sync topics.
 */
package com.milavan.wireless.im.module.channel;

import java.util.Map;

/**
 * 接收服务端推送(消息、会话)的通道
 */
public interface IChannelModule {

    boolean initialize(Map<String, Object> vendorRequirement);

    void recycle();

    /**
     * 注册IM需要同步的topic
     */
    void initTopics();
}
