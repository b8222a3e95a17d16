/*
 * Sends again a message that failed before, reporting the outcome to the given
 * MessageSendListener.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.send.MessageSendListener;

/**
 * 重发发送失败的消息
 */
public interface MessageReSendProxy {

    void reSendMessage(Message message, MessageSendListener listener);
}
