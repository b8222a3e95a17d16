/*
 * Serves history from the local loader first and falls back to the remote loader only when the
 * local result is null or empty. A non-empty remote result is written into the store with the
 * batch replace before it is returned, so the same request can later be answered locally.
 */
package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;

import java.util.List;

/**
 * 消息数据分层获取
 */
public class MessageLoaderProxy implements MessageLoader {
    private MessageLoader localLoader;
    private MessageLoader remoteLoader;
    private MessageStore messageStore;

    public MessageLoaderProxy(MessageLoader local, MessageLoader remote, MessageStore store) {
        localLoader = local;
        messageStore = store;
        remoteLoader = remote;
    }

    @Override
    public List<Message> queryMessage(long sessionId, long beforeTime, int count) {
        List<Message> messageList = localLoader.queryMessage(sessionId, beforeTime, count);
        if (messageList != null && messageList.size() > 0) {
            return messageList;
        }
        messageList = remoteLoader.queryMessage(sessionId, beforeTime, count);
        // A null or empty remote result is returned as it is, and nothing is written to the store.
        if (messageList == null || messageList.size() <= 0) {
            return messageList;
        }
        messageStore.replace(messageList);
        return messageList;
    }

}
