/*
 * Marks a conversation as read in three steps, all on the caller's thread. It clears the stored
 * unread count, sends the reloaded row to the change listener, then tells the server through an
 * RPC fetched from a supplier on each call.
 */
package com.milavan.wireless.im.conversation.read;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地未读数清零，并通知服务端
 */
public class ConversationReaderImpl implements ConversationReader {

    /**
     * Resolved at each read, so a null supplier or a null RPC simply skips the server call.
     */
    private final Supplier<ConversationReadRPC> rpcSupplier;
    private final ConversationStore store;
    private final long userId;
    private final ConversationChangeListener changeListener;

    public ConversationReaderImpl(Supplier<ConversationReadRPC> rpcSupplier, ConversationStore store, long userId,
                                  ConversationChangeListener changeListener) {
        this.rpcSupplier = rpcSupplier;
        this.store = store;
        this.userId = userId;
        this.changeListener = changeListener;
    }

    @Override
    public void read(String conversationId) {
        if (conversationId == null) {
            return;
        }
        // Clearing before the load means the listener sees an unread count of 0.
        store.markRead(conversationId);
        Conversation conversation = store.load(conversationId);
        // No notice is sent when the row is not stored locally or no listener was given; the
        // server call still happens.
        if (conversation != null && changeListener != null) {
            List<Conversation> list = new ArrayList<>();
            list.add(conversation);
            changeListener.onChange(list);
        }
        ConversationReadRPC rpc = rpcSupplier == null ? null : rpcSupplier.get();
        if (rpc != null) {
            rpc.read(conversationId, userId);
        }
    }
}
