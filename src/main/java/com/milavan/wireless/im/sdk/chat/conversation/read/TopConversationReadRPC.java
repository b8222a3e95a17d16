/*
 * Sends a conversation-read request and registers only the shared default error listener from
 * ApiHandler. No success handler is attached, so the caller gets no result back.
 */
package com.milavan.wireless.im.sdk.chat.conversation.read;

import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.sdk.support.ApiHandler;

import workflow.e;

public class TopConversationReadRPC implements ConversationReadRPC {

    /**
     * 读取会话
     */
    @Override
    public void read(String conversationId, long userId) {
        e.a().a(
                new ConversationReadRequest(conversationId, userId).startAction())
                .a(ApiHandler.defaultErrorListener())
                .b();
    }
}
