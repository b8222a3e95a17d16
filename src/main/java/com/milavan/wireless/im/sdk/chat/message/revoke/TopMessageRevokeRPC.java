/*
 * Implements MessageRevokeRPC by sending a RevokeRequest built from the message's id and session
 * id, and reports back to the listener with the same Message object it was given.
 */
package com.milavan.wireless.im.sdk.chat.message.revoke;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.sdk.support.ApiHandler;

import workflow.ErrorListener;
import workflow.action.a;
import workflow.e;

/**
 * @Description: top sdk实现 撤回消息RPC
 */
public class TopMessageRevokeRPC implements MessageRevokeRPC {

    @Override
    public void revoke(final Message message, final RevokeRPCListener revokeRPCListener) {

        e.a().a(new RevokeRequest(message.getMsgId(), message.getSessionId()).startAction()).c(new a<TopDataWrap<RevokeResponse>>() {
            @Override
            public void end(final TopDataWrap<RevokeResponse> optional) {

                // When optional.a() is true the listener gets cancel_result from the response in
                // optional.a; otherwise it still gets onSuccess, with false, so a false result can
                // come from either branch.
                if (optional.a()) {
                    RevokeResponse response = optional.a;
                    if (revokeRPCListener != null) {
                        revokeRPCListener.onSuccess(response.cancel_result, message);
                    }
                } else {
                    if (revokeRPCListener != null) {
                        revokeRPCListener.onSuccess(false, message);
                    }
                }
            }
        }).a(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if (revokeRPCListener != null) {
                    // Thrown failures report the fixed code "0" with getMessage(), which may be
                    // null; the throwable then goes to ApiHandler's handler even without a
                    // listener.
                    revokeRPCListener.onError("0", e.getMessage());
                }
                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        }).b();
    }

}
