package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * 会话加载
 */
public interface ConversationLoader {

    /**
     * 显示时间在startTime之前(startTime不大于0时为现在)的size个会话
     */
    List<Conversation> querySession(long startTime, int size);

    Conversation queryConversation(String conversationId);
}
