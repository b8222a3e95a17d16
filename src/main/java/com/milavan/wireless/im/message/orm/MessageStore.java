/*
 * Contract for local message persistence: insert, replace, update and delete, lookup by msgId or
 * local unique key, batch status marking and paged session queries.
 */
package com.milavan.wireless.im.message.orm;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

import java.util.List;

/**
 * 消息的本地存储
 */
public interface MessageStore {

    void delete(Message msg);

    int delete(List<Message> messageList);

    long replace(List<Message> messageList);

    void replace(Message msg);

    void update(Message msg);

    Message insert(Message message);

    Message queryByLocalKey(String localUniqueKey);

    void markMessageStatus(long[] msgIds, MessageStatus status);

    /**
     * MessageReceiveHandlerImpl treats a null result as meaning the message is not stored.
     */
    Message load(long msgId);

    /**
     * 会话中beforeTime之前的最近limit条消息，按时间升序
     */
    List<Message> query(long sessionId, long beforeTime, int limit);
}
