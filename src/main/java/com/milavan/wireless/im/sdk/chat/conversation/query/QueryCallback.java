/*
 * Outcome of TopConversationQueryRPC.query; onFail receives either the server's message or a
 * thrown exception's message.
 */
package com.milavan.wireless.im.sdk.chat.conversation.query;

import com.milavan.wireless.im.sdk.chat.conversation.ConversationInfoDto;

import java.util.List;

public interface QueryCallback {
    void onSuccess(List<ConversationInfoDto> list);

    void onFail(String message);
}
