/*
 * Response body of the session query. TopConversationQueryRPC hands session_list unchanged to
 * QueryCallback.onSuccess.
 */
package com.milavan.wireless.im.sdk.chat.conversation.query;

import com.milavan.wireless.im.sdk.chat.conversation.ConversationInfoDto;

import java.util.List;

public class ConversationQueryResponse {
    private List<ConversationInfoDto> session_list;

    public List<ConversationInfoDto> getSession_list() {
        return session_list;
    }

    public void setSession_list(List<ConversationInfoDto> session_list) {
        this.session_list = session_list;
    }
}
