/*
 * Keeps a process-wide set of local unique keys for messages in flight, created lazily through a
 * holder class and guarded by synchronized methods. The base sender adds FLIGHT messages when
 * sending starts and removes each key on success or failure.
 */
package com.milavan.wireless.im.message.send;

import java.util.HashSet;
import java.util.Set;

/**
 * 发送中的消息
 */
public class SendingMessages {
    private Set<String> sendingMsgId = new HashSet<String>();

    private SendingMessages() {
    }

    static class ClassHolder {
        static SendingMessages instance = new SendingMessages();
    }
    public static SendingMessages getInstance() {
        return ClassHolder.instance;
    }

    public synchronized boolean isMsgSending(String msgUkey) {
        return sendingMsgId.contains(msgUkey);
    }

    public synchronized void putSendingMsg(String msgUkey) {
        sendingMsgId.add(msgUkey);
    }

    public synchronized void deleteSendingMsg(String msgUkey) {
        sendingMsgId.remove(msgUkey);
    }

    public synchronized void clear() {
        sendingMsgId.clear();
    }
}
