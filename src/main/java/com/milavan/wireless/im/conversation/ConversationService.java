/*
 * Declares the conversation operations offered to the rest of the app: registering change
 * listeners; creating loader, reader, receive-handler and delete-handler objects; and two direct
 * edits, removing a conversation by id and setting its top flag.
 */
package com.milavan.wireless.im.conversation;

import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.conversation.read.ConversationReader;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;

/**
 * 会话服务
 */
public interface ConversationService {

    void addConversationChangeListener(ConversationChangeListener listener);

    void removeConversationChangeListener(ConversationChangeListener listener);

    ConversationLoader createLoader();

    ConversationReader createReader();

    ConversationReceiveHandler createConversationReceiver();

    ConversationDeleteHandler createConversationDeleteHandler();

    void removeConversation(String conversationId);

    void topConversation(Conversation conversation, boolean isTop);
}
