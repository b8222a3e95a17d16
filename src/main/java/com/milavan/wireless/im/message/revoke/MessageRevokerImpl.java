/*
 * Asks the server to revoke a sent message. When the server confirms, it marks the message REVOKE
 * and deletes it from the local store, then tells the caller's listener.
 */
package com.milavan.wireless.im.message.revoke;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.sdk.chat.message.revoke.RevokeRPCListener;

/**
 * 服务端撤回成功后删除本地消息
 */
public class MessageRevokerImpl implements MessageRevoker {

    private final MessageStore store;
    private final MessageRevokeRPC rpc;

    public MessageRevokerImpl(MessageStore store, MessageRevokeRPC rpc) {
        this.store = store;
        this.rpc = rpc;
    }

    @Override
    public void revoke(final Message message, final MessageRevokeListener listener) {
        // A null message returns without any callback.
        if (message == null) {
            return;
        }
        // With no RPC the listener hears of failure at once, and nothing is sent.
        if (rpc == null) {
            if (listener != null) {
                listener.onRevoke(false, message);
            }
            return;
        }
        rpc.revoke(message, new RevokeRPCListener() {
            @Override
            public void onSuccess(boolean success, Message msg) {
                // The message the RPC hands back, not the caller's original, is the one updated,
                // deleted and passed to the listener.
                if (success) {
                    msg.setStatus(MessageStatus.REVOKE);
                    store.delete(msg);
                }
                // The listener runs after the local delete, and also when success is false.
                if (listener != null) {
                    listener.onRevoke(success, msg);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // The error callback carries no message, so the caller's original is reported.
                if (listener != null) {
                    listener.onRevoke(false, message);
                }
            }
        });
    }
}
