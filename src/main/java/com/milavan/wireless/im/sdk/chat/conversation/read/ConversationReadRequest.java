/*
 * Parameters sent to the API named by methodName: the conversation id as a string and the user id
 * as a long. TopConversationReadRPC builds one from the arguments of its read method.
 */
package com.milavan.wireless.im.sdk.chat.conversation.read;

import com.milavan.wireless.im.sdk.support.ApiBaseParam;

public class ConversationReadRequest extends ApiBaseParam<ConversationReadResponse> {
    private String conversation_id;
    private long user_id;

    @Override
    public String methodName() {
        return "milavan.guoguo.im.conversation.read";
    }

    public ConversationReadRequest(String conversationId, long userId) {
        this.conversation_id = conversationId;
        this.user_id = userId;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
