/*
 * Contract for removing messages that the push channel reports as deleted.
 */
package com.milavan.wireless.im.message.receiver;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * 处理通道推送来的消息删除
 */
public interface MessageDeleteHandler {

    void delete(List<Message> messages);
}
