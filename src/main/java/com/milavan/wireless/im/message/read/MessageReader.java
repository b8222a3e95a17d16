/*
 * Contract for reporting a session's messages as read.
 */
package com.milavan.wireless.im.message.read;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * 消息已读
 */
public interface MessageReader {

    void read(long sessionId, List<Message> messages);
}
