/*
 * Saves pushed conversations as a task on the injected executor, then sends the same list to the
 * change listener. The caller returns at once, and the listener runs on the executor's thread. If
 * saving throws, the error is logged and no notice is sent.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.support.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 在后台线程中保存推送来的会话，然后通知会话变化
 */
public class ConversationReceiveHandlerImpl implements ConversationReceiveHandler {

    private static final String TAG = "IM_CONVERSATION_RECEIVE";

    private final ConversationStore store;
    private final ExecutorService executorService;
    private final ConversationChangeListener changeListener;
    private final L log;

    public ConversationReceiveHandlerImpl(ConversationStore store, ExecutorService executorService,
                                          ConversationChangeListener changeListener, L log) {
        this.store = store;
        this.executorService = executorService;
        this.changeListener = changeListener;
        this.log = log;
    }

    @Override
    public void receive(List<Conversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        // The snapshot ensures the task and the listener see the list exactly as it was passed in.
        final List<Conversation> list = new ArrayList<>(conversations);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    store.replace(list);
                } catch (Throwable e) {
                    log.e(TAG, "save conversations fail", e);
                    // Returning here keeps the listener from being told about conversations that
                    // were not saved.
                    return;
                }
                // The listener gets the whole list, including entries the store skipped because
                // they had no id.
                changeListener.onChange(list);
            }
        });
    }
}
