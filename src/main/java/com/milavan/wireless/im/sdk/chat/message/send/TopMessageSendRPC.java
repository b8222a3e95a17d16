/*
 * Implements MessageSendRPC by running a SendRequest built from the Message through the chain
 * begun by e.a(), keeping the resulting a_2 in flow so cancel can call e() on it. When
 * optional.a() is true, the end callback writes the response's ids and key onto the same Message,
 * resets its read count to 0 and sets SEND_SUCCESS before passing it on. Otherwise the listener
 * gets optional.d and optional.e. A thrown failure reports "send error" with the throwable's text,
 * then goes to ApiHandler's exception handler.
 */
package com.milavan.wireless.im.sdk.chat.message.send;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.sdk.support.ApiHandler;

import workflow.ErrorListener;
import workflow.a_2;
import workflow.action.a;
import workflow.e;

/**
 * @ClassName: TopMessageSendRPC
 * @Description: 聊天消息发送RPC
 */
public class TopMessageSendRPC implements MessageSendRPC {

    /**
     * Holds only the latest send's chain; a second send replaces it, so a later cancel reaches
     * only that one.
     */
    private a_2 flow;

    @Override
    public void cancel() {
        // Before any send, flow is null and cancel does nothing.
        if (flow != null) {
            flow.e();
        }
    }

    @Override
    public void send(final Message message, final SendRPCListener sendRPCListener) {

        flow = e.a().a(new SendRequest(message).startAction())
                .c(new a<TopDataWrap<SendResponse>>() {
                    @Override
                    public void end(final TopDataWrap<SendResponse> optional) {
                        // With no listener the callback does nothing at all, so the Message is not
                        // updated even when optional.a() is true.
                        if (sendRPCListener != null) {
                            if(optional.a()) {
                                SendResponse response = optional.a;
                                message.setMsgId(response.getMsgId());
                                message.setLocalUniqueKey(response.getClientUniqueKey());
                                message.setReadCount(0);
                                message.setStatus(MessageStatus.SEND_SUCCESS);
                                message.setSessionId(response.getSessionId());
                                sendRPCListener.onSuccess(message);
                            } else {
                                sendRPCListener.onError(optional.d, optional.e);
                            }
                        }
                    }
                })
        .a(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {

                if(sendRPCListener != null) {
                    sendRPCListener.onError("send error", throwable.toString());
                }
                // Called after the listener check, so the throwable is handled even when no
                // listener was given.
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        })
        .b();
    }
}
