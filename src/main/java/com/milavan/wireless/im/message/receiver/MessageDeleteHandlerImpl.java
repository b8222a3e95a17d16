/*
 * Deletes a batch of messages from the local store on the supplied executor, so the caller returns
 * without waiting for the database.
 */
package com.milavan.wireless.im.message.receiver;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 在后台线程中删除本地消息
 */
public class MessageDeleteHandlerImpl implements MessageDeleteHandler {

    private final ExecutorService executorService;
    private final MessageStore store;

    public MessageDeleteHandlerImpl(ExecutorService executorService, MessageStore store) {
        this.executorService = executorService;
        this.store = store;
    }

    @Override
    public void delete(List<Message> messages) {
        // Null or empty input queues no task.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Copies the list first, so later changes to the caller's list do not alter the batch the
        // background task deletes.
        final List<Message> list = new ArrayList<>(messages);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                store.delete(list);
            }
        });
    }
}
