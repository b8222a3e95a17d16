/*
 * Implements MessageReadRPC by building a ReadRequest from the session and message ids and running
 * its startAction through the chain begun by e.a(). In the end callback, when optional.a() is true
 * the listener gets onSuccess; otherwise it gets optional.d and optional.e as its error pair. A
 * thrown failure reaches the ErrorListener, which reports "Net ERROR" with the throwable's text.
 * Every callback checks the listener for null first.
 */
package com.milavan.wireless.im.sdk.chat.message.read;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.sdk.support.ApiHandler;

import java.util.List;

import workflow.ErrorListener;
import workflow.action.a;
import workflow.e;

/**
 * @Description: top sdk实现 标记聊天内容已读RPC
 */
public class TopMessageReadRPC implements MessageReadRPC {
    @Override
    public void read(final long sessionId, final List<Long> msgIds, final ReadRPCListener readRPCListener) {

        e.a().a(new ReadRequest(sessionId, msgIds).startAction()).c(new a<TopDataWrap<ReadResponse>>() {
            @Override
            public void end(TopDataWrap<ReadResponse> optional) {
                if(optional.a()) {
                    if (readRPCListener != null) {
                        // The listener receives the caller's own msgIds list, since ReadResponse
                        // carries no fields to return.
                        readRPCListener.onSuccess(msgIds);
                    }
                } else {
                    if(readRPCListener != null) {
                        readRPCListener.onError(optional.d, optional.e);
                    }
                }
            }
        }).a(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if(readRPCListener != null) {
                    readRPCListener.onError("Net ERROR", e.toString());
                }
                // Runs whether or not a listener exists, so the throwable is still handed to
                // ApiHandler's handler.
                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        }).b();

    }
}
