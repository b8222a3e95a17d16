/*
 * Serializable IM message record with ids, type, raw content string, status, session and both
 * participants. getMessageContent converts the stored content into a typed MessageContent through
 * Converter each time it is called. Each participant is kept twice, as a Contact and as a plain
 * user id.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.creator.MessageContent;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {

    private long msgId;

    private String localUniqueKey;

    private MessageType msgType;

    /**
     * Raw content string; getMessageContent passes it unchanged to Converter.toMessageContent
     * along with the requested class.
     */
    private String content;

    private String extend;

    /**
     * The setter and getter share the caller's Date object, so mutating that Date later changes
     * this message's creation time too.
     */
    private Date gmtCreate;

    private MessageStatus status;

    private long sessionId;

    private Contact author;

    private Contact receiver;

    /**
     * Plain id kept alongside author; setAuthor does not update it, and setAuthorUserId does not
     * change author.
     */
    private long authorUserId;

    /**
     * Likewise independent of receiver; both ids default to 0 until set.
     */
    private long receiverUserId;

    /**
     * Defaults to false until setMsgSender is called; nothing here derives it from authorUserId.
     */
    private boolean msgSender;

    /**
     * readCount and sendStrategy are stored exactly as given, with no range checks, and both
     * default to 0.
     */
    private int readCount;

    private int sendStrategy;

    /**
     * Null until set; compare it against the MsgDisplayType constants by reference, since that
     * class does not override equals.
     */
    private MsgDisplayType msgDisplayType;

    public Contact getAuthor() {
        return author;
    }

    public long getAuthorUserId() {
        return authorUserId;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public String getLocalUniqueKey() {
        return localUniqueKey;
    }

    /**
     * 根据消息类型获取消息内容
     */
    public <T extends MessageContent> T getMessageContent(Class<T> type) {
        // Runs the conversion on every call with the current content and the requested class; no
        // result is cached.
        return Converter.toMessageContent(content, type);
    }

    public MsgDisplayType getMsgDisplayType() {
        return msgDisplayType;
    }

    public long getMsgId() {
        return msgId;
    }

    public MessageType getMsgType() {
        return msgType;
    }

    public int getReadCount() {
        return readCount;
    }

    public Contact getReceiver() {
        return receiver;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public int getSendStrategy() {
        return sendStrategy;
    }

    public long getSessionId() {
        return sessionId;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public boolean isMsgSender() {
        return msgSender;
    }

    public void setAuthor(Contact author) {
        this.author = author;
    }

    public void setAuthorUserId(long authorUserId) {
        this.authorUserId = authorUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setLocalUniqueKey(String localUniqueKey) {
        this.localUniqueKey = localUniqueKey;
    }

    public void setMsgDisplayType(MsgDisplayType msgDisplayType) {
        this.msgDisplayType = msgDisplayType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgSender(boolean msgSender) {
        this.msgSender = msgSender;
    }

    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReceiver(Contact receiver) {
        this.receiver = receiver;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }
}
