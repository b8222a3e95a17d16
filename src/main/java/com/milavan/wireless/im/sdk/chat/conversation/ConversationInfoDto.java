/*
 * Holds one conversation entry parsed from the session query response. fastjson binds the JSON
 * keys session_id, unread_count, mail_no and link by the @JSONField names, so renaming a Java
 * field keeps parsing intact but changing a name attribute does not.
 */
package com.milavan.wireless.im.sdk.chat.conversation;

import com.alibaba.fastjson.annotation.JSONField;

public class ConversationInfoDto {
    /**
     * Kept numeric; ConversationMap.getMailNos compares it as text through String.valueOf.
     */
    @JSONField(name = "session_id")
    private long conversationId;

    @JSONField(name = "unread_count")
    private int unreadCount;

    @JSONField(name = "mail_no")
    private String mailNo;

    @JSONField(name = "link")
    private String link;

    public long getConversationId() {
        return conversationId;
    }

    public String getLink() {
        return link;
    }

    public String getMailNo() {
        return mailNo;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
