/*
 * Result callback for ConversationMap.listConversation; onError receives code "-1".
 */
package com.milavan.wireless.im.sdk.chat.conversation;

import java.util.List;

public interface QueryConversationCallback {
    void onSuccess(List<ConversationInfoDto> list);

    void onError(String code, String msg);
}
