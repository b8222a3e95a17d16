/*
 * Contract for the module that makes server calls. It is set up with initialize and released with
 * recycle. It hands out one Supplier per remote operation: reading conversations, and loading,
 * sending, reading, revoking and deleting messages.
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

/**
 * 与服务端交互的RPC模块
 */
public interface IRPCModule {

    boolean initialize(Map<String, Object> vendorRequirement);

    void recycle();

    Supplier<ConversationReadRPC> buildConversationReader();

    Supplier<MessageDeleteRPC> buildMessageDelete();

    /**
     * TopConversationChannel asks this supplier for a fresh loader with get() each time it loads
     * recent messages.
     */
    Supplier<MessageLoaderRPC> buildMessageLoader();

    Supplier<MessageReadRPC> buildMessageReader();

    Supplier<MessageRevokeRPC> buildMessageRevoke();

    Supplier<MessageSendRPC> buildMessageSender();
}
