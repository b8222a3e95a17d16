/*
 * Deletes the given conversations from the local store as a task on the injected executor, with
 * one store call per id, so the caller returns before any row is removed.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.orm.ConversationStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 在后台线程中删除本地会话
 */
public class ConversationDeleteHandlerImpl implements ConversationDeleteHandler {

    private final ConversationStore store;
    private final ExecutorService executorService;

    public ConversationDeleteHandlerImpl(ConversationStore store, ExecutorService executorService) {
        this.store = store;
        this.executorService = executorService;
    }

    @Override
    public void delete(List<String> conversationIds) {
        if (conversationIds == null || conversationIds.isEmpty()) {
            return;
        }
        // Copying the ids means later changes to the caller's list cannot affect the queued task.
        final List<String> ids = new ArrayList<>(conversationIds);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Each id is deleted separately, with no transaction around the loop and no change
                // notice.
                for (String id : ids) {
                    store.delete(id);
                }
            }
        });
    }
}
