/*
 * Processes pushed messages on the executor. Each message is matched against the store, first by
 * msgId and then by local unique key. Revoked or deleted messages are removed if they are stored,
 * and all others are replaced into the store. The listener then gets new messages and changed ones
 * as two separate lists, and new arrivals also trigger a broadcast carrying their count.
 */
package com.milavan.wireless.im.message.receiver;

import android.os.Bundle;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 保存推送来的消息，再通知对应会话；撤回的消息从本地删除
 */
public class MessageReceiveHandlerImpl implements MessageReceiveHandler {

    /**
     * Broadcast action sent when a batch contains new messages, and the extra holding how many
     * were new.
     */
    public static final String ACTION_NEW_MESSAGE = "com.milavan.wireless.im.ACTION_NEW_MESSAGE";
    public static final String EXTRA_COUNT = "count";

    private static final String TAG = "IM_MESSAGE_RECEIVE";

    private final MessageStore store;
    private final MessageReceiveListener listener;
    private final ExecutorService executorService;
    private final L log;
    private final Broadcast broadcast;

    public MessageReceiveHandlerImpl(MessageStore store, MessageReceiveListener listener, ExecutorService executorService,
                                     L log, Broadcast broadcast) {
        this.store = store;
        this.listener = listener;
        this.executorService = executorService;
        this.log = log;
        this.broadcast = broadcast;
    }

    @Override
    public void receive(final List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // All store work runs on the executor, so receive returns at once.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                handle(messages);
            }
        });
    }

    private void handle(List<Message> messages) {
        List<Message> newMessages = new ArrayList<>();
        List<Message> updateMessages = new ArrayList<>();
        for (Message message : messages) {
            try {
                // A msgId of 0 or below skips the id lookup. The local unique key is tried
                // whenever the id lookup was skipped or found nothing.
                Message exist = message.getMsgId() > 0 ? store.load(message.getMsgId()) : null;
                if (exist == null && message.getLocalUniqueKey() != null) {
                    exist = store.queryByLocalKey(message.getLocalUniqueKey());
                }
                // A revoke or delete for a message that was never stored is dropped with no
                // listener call. One that was stored is deleted and reported as an update.
                if (message.getStatus() == MessageStatus.REVOKE || message.getStatus() == MessageStatus.DELETE) {
                    if (exist != null) {
                        store.delete(message);
                        updateMessages.add(message);
                    }
                    continue;
                }
                // replace runs for both new and known messages. exist only decides which list the
                // message is reported in.
                store.replace(message);
                if (exist == null) {
                    newMessages.add(message);
                } else {
                    updateMessages.add(message);
                }
            } catch (Throwable e) {
                // A failure on one message is logged and the loop moves on, so that message
                // appears in neither list.
                log.e(TAG, "save message fail, msgId:" + message.getMsgId(), e);
            }
        }
        log.i(TAG, "receive new:" + newMessages.size() + " update:" + updateMessages.size());
        // Example: a batch of 3 with 2 unknown and 1 known gives onNewMessage with 2 messages,
        // then a broadcast with count 2, then onUpdateMessage with 1.
        if (!newMessages.isEmpty()) {
            listener.onNewMessage(newMessages);
            if (broadcast != null) {
                Bundle extras = new Bundle();
                extras.putInt(EXTRA_COUNT, newMessages.size());
                broadcast.send(ACTION_NEW_MESSAGE, extras);
            }
        }
        if (!updateMessages.isEmpty()) {
            listener.onUpdateMessage(updateMessages);
        }
    }
}
