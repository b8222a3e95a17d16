/*
 * Looks up conversations by mail number. It builds a ConversationQueryRequest with an empty
 * cp_code, runs its start action through the workflow chain, and turns the outcome into exactly
 * one QueryCallback call on either the result path or the error path.
 */
package com.milavan.wireless.im.sdk.chat.conversation.query;

import com.milavan.sdk.top.model.TopDataWrap;

import java.util.List;

import workflow.ErrorListener;
import workflow.action.a;
import workflow.e;

/**
 * 根据运单查会话
 */
public class TopConversationQueryRPC {

    public void query(List<String> mailNoList, final QueryCallback callback) {
        ConversationQueryRequest queryRequest = new ConversationQueryRequest(mailNoList,"");
        e.a()
                .a(queryRequest.startAction())
                .c(new a<TopDataWrap<ConversationQueryResponse>>() {
                    @Override
                    public void end(TopDataWrap<ConversationQueryResponse> model) {
                        // Each branch null-checks the callback separately, so a null callback
                        // silently drops both results and failures.
                        if (model.a()) {
                            if (null != callback) {
                                callback.onSuccess(model.a.getSession_list());
                            }
                        } else {
                            if (null != callback) {
                                callback.onFail(model.e);
                            }
                        }
                    }
                })
                .a(new ErrorListener() {
                    // Thrown errors also end in onFail with the throwable's message, which may be
                    // null.
                    @Override
                    public void onError(Throwable throwable) {
                        if (null != callback) {
                            callback.onFail(throwable.getMessage());
                        }
                    }
                })
                .b();

    }
}
