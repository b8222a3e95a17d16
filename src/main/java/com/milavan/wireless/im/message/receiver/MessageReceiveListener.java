/*
 * Callback pair: one call for messages not seen before, one for messages whose stored copy changed
 * or was removed.
 */
package com.milavan.wireless.im.message.receiver;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * 会话中收到新消息或消息状态变化
 */
public interface MessageReceiveListener {

    void onNewMessage(List<Message> msgList);

    void onUpdateMessage(List<Message> msgList);
}
