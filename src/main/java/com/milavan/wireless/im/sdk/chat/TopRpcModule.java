/*
 * Supplies the chat layer's RPC implementations through IRPCModule. The conversation-read, load,
 * read, revoke and send builders each return a Supplier whose get() creates a new Top*RPC object
 * on every call, so no RPC instance is shared between callers. The delete builder returns null.
 * initialize ignores its options and succeeds, and recycle has nothing to release because the
 * module keeps no fields.
 */
package com.milavan.wireless.im.sdk.chat;

import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.sdk.chat.conversation.read.TopConversationReadRPC;
import com.milavan.wireless.im.sdk.chat.message.load.TopMessageLoadRPC;
import com.milavan.wireless.im.sdk.chat.message.read.TopMessageReadRPC;
import com.milavan.wireless.im.sdk.chat.message.revoke.TopMessageRevokeRPC;
import com.milavan.wireless.im.sdk.chat.message.send.TopMessageSendRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

public class TopRpcModule implements IRPCModule {
    /**
     * Every get() builds a fresh TopConversationReadRPC, which has no fields, so calling get()
     * once per request costs only an allocation.
     */
    @Override
    public Supplier<ConversationReadRPC> buildConversationReader() {
        return new Supplier<ConversationReadRPC>() {
            @Override
            public ConversationReadRPC get() {
                return new TopConversationReadRPC();
            }
        };
    }

    @Override
    public Supplier<MessageDeleteRPC> buildMessageDelete() {
        return null;
    }

    /**
     * The loader reports through the listener passed to each load call, so a new instance per
     * get() carries nothing over from earlier loads.
     */
    @Override
    public Supplier<MessageLoaderRPC> buildMessageLoader() {
        return new Supplier<MessageLoaderRPC>() {
            @Override
            public MessageLoaderRPC get() {
                return new TopMessageLoadRPC();
            }
        };
    }

    /**
     * Same pattern: one new TopMessageReadRPC per get() call.
     */
    @Override
    public Supplier<MessageReadRPC> buildMessageReader() {
        return new Supplier<MessageReadRPC>() {
            @Override
            public MessageReadRPC get() {
                return new TopMessageReadRPC();
            }
        };
    }

    /**
     * Same pattern: one new TopMessageRevokeRPC per get() call.
     */
    @Override
    public Supplier<MessageRevokeRPC> buildMessageRevoke() {
        return new Supplier<MessageRevokeRPC>() {
            @Override
            public MessageRevokeRPC get() {
                return new TopMessageRevokeRPC();
            }
        };
    }

    /**
     * Same pattern: one new TopMessageSendRPC per get() call.
     */
    @Override
    public Supplier<MessageSendRPC> buildMessageSender() {
        return new Supplier<MessageSendRPC>() {
            @Override
            public MessageSendRPC get() {
                return new TopMessageSendRPC();
            }
        };
    }

    /**
     * Always reports success, so registering this module cannot fail at setup time.
     */
    @Override
    public boolean initialize(Map<String, Object> options) {
        return true;
    }

    /**
     * Intentionally empty: the suppliers above keep no state between calls.
     */
    @Override
    public void recycle() {

    }
}
