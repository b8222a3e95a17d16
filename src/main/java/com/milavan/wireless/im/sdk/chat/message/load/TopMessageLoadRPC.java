/*
 * Loads a page of messages for a session. It builds a LoadRequest, runs its start action through
 * the workflow chain, and reports to the LoadRPCListener. The listener receives only the converted
 * Message list. Thrown errors go both to the listener and to an exception handler created by
 * ApiHandler.
 */
package com.milavan.wireless.im.sdk.chat.message.load;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.sdk.support.ApiHandler;

import workflow.ErrorListener;
import workflow.action.a;
import workflow.e;

/**
 * 消息加载
 */
public class TopMessageLoadRPC implements MessageLoaderRPC {
    /**
     * 加载消息
     */
    @Override
    public void load(long sessionId, long startIndex, int count, final LoadRPCListener loadRPCListener) {
        LoadRequest request = new LoadRequest(sessionId, startIndex, count);
        e.a()
                .a(request.startAction())
                .c(new a<TopDataWrap<MsgLoadResponse>>() {
                    @Override
                    public void end(TopDataWrap<MsgLoadResponse> model) {

                        // On the branch where model.a() is true, the payload is converted through
                        // getMessages. Each branch null-checks the listener, so a null listener
                        // drops results and failures.
                        if (model.a()) {
                            MsgLoadResponse response = model.a;
                            if (null != loadRPCListener) {
                                loadRPCListener.onSuccess(response.getMessages());
                            }
                        } else {
                            if (null != loadRPCListener) {
                                loadRPCListener.onError(model.d, model.e);
                            }
                        }
                    }
                })
                .a(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Thrown errors are reported with the fixed code "0"; the throwable's
                        // message may be null.
                        if (null != loadRPCListener) {
                            loadRPCListener.onError("0", throwable.getMessage());
                        }

                        // Runs after the listener check, so the exception reaches the handler
                        // whether or not a listener was given.
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                })
                .b();
    }
}
