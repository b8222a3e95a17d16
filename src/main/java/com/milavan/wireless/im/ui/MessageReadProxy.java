/*
 * Marks either one message or a whole list of messages as read.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * 标记消息已读
 */
public interface MessageReadProxy {

    void readMessage(Message message);

    void readMessages(List<Message> msgList);
}
