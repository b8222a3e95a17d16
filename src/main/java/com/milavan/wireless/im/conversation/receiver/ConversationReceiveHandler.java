/*
 * Contract for handling conversations pushed over the channel, given as one list per push.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * 处理通道推送来的会话
 */
public interface ConversationReceiveHandler {

    void receive(List<Conversation> conversations);
}
