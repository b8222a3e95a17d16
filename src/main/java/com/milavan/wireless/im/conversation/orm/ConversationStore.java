/*
 * Stores conversations locally, keyed by conversation id rather than row id. It can upsert one or
 * many, load one, page by show time, delete, and change the unread or pinned state.
 */
package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * 会话的本地存储
 */
public interface ConversationStore {

    /**
     * 按会话ID插入或更新
     */
    void replace(Conversation conversation);

    /**
     * Batch form of replace: each element is upserted by its own conversation id.
     */
    void replace(List<Conversation> conversations);

    Conversation load(String conversationId);

    /**
     * 显示时间在beforeTime之前的size个会话，置顶的在前，按时间倒序
     */
    List<Conversation> query(long beforeTime, int size);

    void delete(String conversationId);

    void markRead(String conversationId);

    void updateTop(String conversationId, boolean isTop);
}
