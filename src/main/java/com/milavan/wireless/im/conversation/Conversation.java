/*
 * Serializable bean for one conversation in a list, carrying its id, type text, title,
 * last-message summary, icon, link, unread count, top and mute flags, and two timestamps. Only
 * getShowTime adds logic: it picks the time to display when none was set explicitly.
 */
package com.milavan.wireless.im.conversation;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话
 */
public class Conversation implements Serializable {

    private String conversationId;

    /**
     * 见ConversationType#getText()
     */
    private String conversationType;

    private String title;

    /**
     * 最后一条消息的摘要
     */
    private String summary;

    private String sessionIcon;

    /**
     * 打开会话的链接
     */
    private String link;

    private int unReadCount;

    private boolean isTop;

    private boolean isMute;

    /**
     * Also serves as the fallback for getShowTime.
     */
    private Date gmtModified;

    /**
     * 列表中显示的时间(最后一条消息的时间)
     */
    private Date showTime;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSessionIcon() {
        return sessionIcon;
    }

    public void setSessionIcon(String sessionIcon) {
        this.sessionIcon = sessionIcon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * 没有单独的显示时间时使用修改时间
     */
    public Date getShowTime() {
        // Falls back from showTime to gmtModified and then to the epoch, so the result is never
        // null. With showTime null and gmtModified set, gmtModified is returned; with both null,
        // new Date(0) is returned, which sorts before any real time.
        if (showTime != null) {
            return showTime;
        }
        return gmtModified != null ? gmtModified : new Date(0);
    }

    public void setShowTime(Date showTime) {
        this.showTime = showTime;
    }
}
