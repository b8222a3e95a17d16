/*
 * Reports a session's unread incoming messages to the server as read. Once the server confirms, it
 * marks the confirmed ids READ in the local store. read filters the list, gets the RPC from a
 * supplier and passes a listener. That listener's success callback writes to the store, and errors
 * are only logged.
 */
package com.milavan.wireless.im.message.read;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 把对方发来的未读消息上报为已读，成功后更新本地状态
 */
public class MessageReaderImpl implements MessageReader {

    private static final String TAG = "IM_MESSAGE_READ";

    /**
     * Resolved on every read call, so an RPC that becomes available after construction is picked
     * up.
     */
    private final Supplier<MessageReadRPC> rpcSupplier;
    private final MessageStore store;
    private final L log;

    public MessageReaderImpl(Supplier<MessageReadRPC> rpcSupplier, MessageStore store, L log) {
        this.rpcSupplier = rpcSupplier;
        this.store = store;
        this.log = log;
    }

    @Override
    public void read(long sessionId, List<Message> messages) {
        // A session id of 0 is treated as invalid, and null or empty input does nothing.
        if (sessionId == 0 || messages == null || messages.isEmpty()) {
            return;
        }
        List<Long> msgIds = new ArrayList<>();
        for (Message message : messages) {
            // Keeps only messages from the other side that have a server id and are not yet READ.
            // Example: from a message we sent, an incoming one with msgId 0 and an unread incoming
            // one with id 42, only 42 is sent.
            if (message != null && !message.isMsgSender() && message.getMsgId() > 0
                    && message.getStatus() != MessageStatus.READ) {
                msgIds.add(message.getMsgId());
            }
        }
        if (msgIds.isEmpty()) {
            return;
        }
        MessageReadRPC rpc = rpcSupplier == null ? null : rpcSupplier.get();
        // With no RPC the call is logged and dropped, and no local state changes.
        if (rpc == null) {
            log.w(TAG, "no read rpc");
            return;
        }
        rpc.read(sessionId, msgIds, new ReadRPCListener() {
            @Override
            public void onSuccess(List<Long> ids) {
                // Only the ids the server sends back are marked, which may be fewer than were
                // sent.
                if (ids == null || ids.isEmpty()) {
                    return;
                }
                // Unboxes the confirmed ids into the long array that markMessageStatus takes.
                long[] array = new long[ids.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = ids.get(i);
                }
                // A store failure is logged here instead of being thrown back into the RPC that
                // called onSuccess.
                try {
                    store.markMessageStatus(array, MessageStatus.READ);
                } catch (Throwable e) {
                    log.e(TAG, "mark read status fail", e);
                }
            }

            @Override
            public void onError(String code, String msg) {
                log.e(TAG, "read message error code:" + code + " " + msg);
            }
        });
    }
}
