/*
 * Receives the send result from fastjson, mapping un_read_cnt, msg_id, client_unique_key and
 * session_id onto camel-case fields. TopMessageSendRPC copies the message id, client key and
 * session id back onto the sent Message.
 */
package com.milavan.wireless.im.sdk.chat.message.send;

import com.alibaba.fastjson.annotation.JSONField;

public class SendResponse {

    @JSONField(name = "un_read_cnt")
    private long unreadCount;//未读消息数量
    @JSONField(name = "msg_id")
    private long msgId;//返回消息id
    @JSONField(name = "client_unique_key")
    // 消息的本地唯一标识
    private String clientUniqueKey;
    /**
     * If the key is absent the field keeps its default 0, and TopMessageSendRPC still writes that
     * value onto the Message.
     */
    @JSONField(name = "session_id")
    // 消息成功发送，返回对应的session id，对于创建新的会话的首条消息尤其重要。
    private long sessionId;

    public String getClientUniqueKey() {
        return clientUniqueKey;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setClientUniqueKey(String clientUniqueKey) {
        this.clientUniqueKey = clientUniqueKey;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
