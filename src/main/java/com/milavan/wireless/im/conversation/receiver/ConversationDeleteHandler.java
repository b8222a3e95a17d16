/*
 * Contract for removing conversations, given by their ids, that were pushed for deletion.
 */
package com.milavan.wireless.im.conversation.receiver;

import java.util.List;

/**
 * 处理通道推送来的会话删除
 */
public interface ConversationDeleteHandler {

    void delete(List<String> conversationIds);
}
