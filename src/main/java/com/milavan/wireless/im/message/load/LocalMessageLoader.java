/*
 * Answers history requests straight from the local message store, passing the session, the time
 * bound and the count to its query unchanged.
 */
package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;

import java.util.List;

/**
 * 本地的历史消息的获取
 *
 */
public class LocalMessageLoader implements MessageLoader {
    /**
     * Set once by the constructor and read on every query.
     */
    private MessageStore messageStore;

    public LocalMessageLoader(MessageStore store) {
        messageStore = store;
    }

    @Override
    public List<Message> queryMessage(long sessionId, long beforeTime, int count) {
        return messageStore.query(sessionId, beforeTime, count);
    }
}
