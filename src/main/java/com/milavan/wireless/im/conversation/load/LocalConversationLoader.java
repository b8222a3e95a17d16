/*
 * Loads conversations straight from a ConversationStore. Each method passes its arguments
 * unchanged and returns the store's result, so paging order, limits and null handling all come
 * from the store.
 */
package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStore;

import java.util.List;

/**
 * 从本地数据库加载会话
 */
public class LocalConversationLoader implements ConversationLoader {

    private final ConversationStore store;

    public LocalConversationLoader(ConversationStore store) {
        this.store = store;
    }

    @Override
    public List<Conversation> querySession(long startTime, int size) {
        // startTime becomes the store's beforeTime, so a page holds conversations whose show time
        // is earlier than it.
        return store.query(startTime, size);
    }

    @Override
    public Conversation queryConversation(String conversationId) {
        return store.load(conversationId);
    }
}
