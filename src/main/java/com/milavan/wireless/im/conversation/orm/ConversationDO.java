/*
 * Adds the local autoincrement row id to Conversation so the DAO can key rows, and turns a plain
 * Conversation into that form.
 */
package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;

/**
 * 数据库中的会话，id为本地自增主键
 */
public class ConversationDO extends Conversation {

    /**
     * Stays null until the entity is inserted or given an existing row's id; a null id lets SQLite
     * assign one on insert.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies the eleven conversation fields the DAO stores but leaves id null, so a caller must
     * set the id before an update; ConversationStoreImpl.replace takes it from the existing row.
     */
    public static ConversationDO create(Conversation conversation) {
        ConversationDO conversationDO = new ConversationDO();
        conversationDO.setConversationId(conversation.getConversationId());
        conversationDO.setConversationType(conversation.getConversationType());
        conversationDO.setTitle(conversation.getTitle());
        conversationDO.setSummary(conversation.getSummary());
        conversationDO.setSessionIcon(conversation.getSessionIcon());
        conversationDO.setLink(conversation.getLink());
        conversationDO.setUnReadCount(conversation.getUnReadCount());
        conversationDO.setIsTop(conversation.isTop());
        conversationDO.setIsMute(conversation.isMute());
        conversationDO.setGmtModified(conversation.getGmtModified());
        conversationDO.setShowTime(conversation.getShowTime());
        return conversationDO;
    }
}
