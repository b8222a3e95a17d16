/*
 * Database-row form of Message that adds a Long primary key id. create builds one by copying the
 * listed fields of a Message through its setters.
 */
package com.milavan.wireless.im.message.orm;

import com.milavan.wireless.im.message.Message;

/**
 * 数据库中的消息，id为本地自增主键
 */
public class MessageDO extends Message {

    /**
     * Local primary key, still null on an object returned by create, because create never sets it.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies sixteen fields one at a time. A field that Message has but that is not listed here is
     * left at its default in the result.
     */
    public static MessageDO create(Message msg) {
        MessageDO messageDO = new MessageDO();
        messageDO.setMsgId(msg.getMsgId());
        messageDO.setLocalUniqueKey(msg.getLocalUniqueKey());
        messageDO.setMsgType(msg.getMsgType());
        messageDO.setContent(msg.getContent());
        messageDO.setExtend(msg.getExtend());
        messageDO.setGmtCreate(msg.getGmtCreate());
        messageDO.setStatus(msg.getStatus());
        messageDO.setSessionId(msg.getSessionId());
        messageDO.setAuthor(msg.getAuthor());
        messageDO.setReceiver(msg.getReceiver());
        messageDO.setAuthorUserId(msg.getAuthorUserId());
        messageDO.setReceiverUserId(msg.getReceiverUserId());
        messageDO.setMsgSender(msg.isMsgSender());
        messageDO.setReadCount(msg.getReadCount());
        messageDO.setSendStrategy(msg.getSendStrategy());
        messageDO.setMsgDisplayType(msg.getMsgDisplayType());
        return messageDO;
    }
}
