/*
 * Contract for storing messages delivered by the push channel.
 */
package com.milavan.wireless.im.message.receiver;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * 处理通道推送来的消息
 */
public interface MessageReceiveHandler {

    void receive(List<Message> messages);
}
