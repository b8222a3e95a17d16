/*
 * Callback that receives the conversations that were added or updated, as one list per change.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * 会话有变化(新增、更新)
 */
public interface ConversationChangeListener {

    void onChange(List<Conversation> list);
}
