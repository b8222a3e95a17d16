package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.message.Message;

/**
 * 消息发送
 */
public interface MessageSender {

    void send(Message message, MessageSendListener listener);

    void unregisterListener();
}
