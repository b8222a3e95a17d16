/*
 * RPC module whose initialize returns false and whose builders supply no RPC objects. Every
 * builder except buildMessageRevoke returns null instead of a Supplier; buildMessageRevoke returns
 * a Supplier whose get yields null.
 */
package com.milavan.wireless.im.module.rpc;

import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

public class RPCModule implements IRPCModule {
    @Override
    public boolean initialize(final Map<String, Object> vendorRequirement) {
        return false;
    }

    @Override
    public void recycle() {

    }

    /**
     * Callers receive null here rather than a Supplier, so they must check before calling get.
     */
    @Override
    public Supplier<ConversationReadRPC> buildConversationReader() {
        return null;
    }

    @Override
    public Supplier<MessageDeleteRPC> buildMessageDelete() {
        return null;
    }

    @Override
    public Supplier<MessageLoaderRPC> buildMessageLoader() {
        return null;
    }

    @Override
    public Supplier<MessageReadRPC> buildMessageReader() {
        return null;
    }

    @Override
    public Supplier<MessageRevokeRPC> buildMessageRevoke() {
        // Unlike the other builders this returns a non-null Supplier, but get returns null, so
        // callers still obtain no revoke RPC.
        return new Supplier<MessageRevokeRPC> () {
            @Override
            public MessageRevokeRPC get() {
                return null;
            }
        };
    }

    @Override
    public Supplier<MessageSendRPC> buildMessageSender() {
        return null;
    }
}
