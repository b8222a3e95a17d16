/*
 * Splits each mixed batch of messages by session id and passes each group to the listener
 * registered for that session, if there is one. Listeners are keyed by session, so each session
 * holds at most one listener at a time.
 */
package com.milavan.wireless.im.message.receiver;

import com.milavan.wireless.im.message.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按会话分发收到的消息
 */
public class MessageReceiveListenerAdapter implements MessageReceiveListener {

    /**
     * A ConcurrentHashMap lets listeners be added or removed on one thread while batches are
     * dispatched on another.
     */
    private final Map<Long, MessageReceiveListener> listeners = new ConcurrentHashMap<>();

    public void addMessageReceiveListener(long sessionId, MessageReceiveListener listener) {
        if (listener != null) {
            // A second listener for the same session replaces the first. A null listener is
            // ignored and does not clear the existing entry.
            listeners.put(sessionId, listener);
        }
    }

    public void removeMessageReceiveListener(long sessionId) {
        listeners.remove(sessionId);
    }

    public void clear() {
        listeners.clear();
    }

    private static Map<Long, List<Message>> groupBySession(List<Message> msgList) {
        // LinkedHashMap keeps sessions in the order they first appear, and each group keeps the
        // batch order. Example: messages in sessions 7, 9, 7 give group 7 with the first and
        // third, then group 9 with the second.
        Map<Long, List<Message>> groups = new LinkedHashMap<>();
        // A null list yields no groups, and null entries in the list are skipped.
        if (msgList == null) {
            return groups;
        }
        for (Message message : msgList) {
            if (message == null) {
                continue;
            }
            List<Message> group = groups.get(message.getSessionId());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(message.getSessionId(), group);
            }
            group.add(message);
        }
        return groups;
    }

    @Override
    public void onNewMessage(List<Message> msgList) {
        for (Map.Entry<Long, List<Message>> entry : groupBySession(msgList).entrySet()) {
            // Groups for sessions with no registered listener are dropped.
            MessageReceiveListener listener = listeners.get(entry.getKey());
            if (listener != null) {
                listener.onNewMessage(entry.getValue());
            }
        }
    }

    @Override
    public void onUpdateMessage(List<Message> msgList) {
        for (Map.Entry<Long, List<Message>> entry : groupBySession(msgList).entrySet()) {
            MessageReceiveListener listener = listeners.get(entry.getKey());
            if (listener != null) {
                listener.onUpdateMessage(entry.getValue());
            }
        }
    }
}
