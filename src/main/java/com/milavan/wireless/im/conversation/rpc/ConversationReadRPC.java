/*
 * Contract for telling the server that a user has read a conversation.
 */
package com.milavan.wireless.im.conversation.rpc;

/**
 * 把会话标记为已读
 */
public interface ConversationReadRPC {

    void read(String conversationId, long userId);
}
