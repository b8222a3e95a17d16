/*
 * Contract for marking one conversation, given by its id, as read.
 */
package com.milavan.wireless.im.conversation.read;

/**
 * 会话已读
 */
public interface ConversationReader {

    void read(String conversationId);
}
