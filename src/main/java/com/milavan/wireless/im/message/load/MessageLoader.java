package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * 历史消息加载
 */
public interface MessageLoader {

    List<Message> queryMessage(long sessionId, long beforeTime, int count);
}
