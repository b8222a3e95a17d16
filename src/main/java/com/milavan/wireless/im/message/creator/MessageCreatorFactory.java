package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;

/**
 * 按会话和接收人提供消息创建者
 */
public interface MessageCreatorFactory {

    MessageCreator fetch(long sessionId, Contact receiver);
}
