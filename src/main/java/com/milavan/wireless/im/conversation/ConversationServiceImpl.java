/*
 * Builds conversation loaders, readers and handlers, each over a new ConversationStoreImpl, and
 * fans change notifications out to registered listeners. Readers and receive handlers are handed
 * changeDispatcher rather than the listener list, so listeners added later still receive their
 * changes. Engine-backed pieces take the executor, RPC reader, user id or log from IMServiceEngine
 * at the moment they are created.
 */
package com.milavan.wireless.im.conversation;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.conversation.load.LocalConversationLoader;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.conversation.read.ConversationReader;
import com.milavan.wireless.im.conversation.read.ConversationReaderImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandlerImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandlerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationServiceImpl implements ConversationService {

    /**
     * Copy-on-write, so onChange can iterate while listeners are added or removed on other
     * threads.
     */
    private final CopyOnWriteArrayList<ConversationChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    /**
     * 把会话变化转发给所有监听者
     */
    private final ConversationChangeListener changeDispatcher = new ConversationChangeListener() {
        @Override
        public void onChange(List<Conversation> list) {
            // Each listener is called in turn on the thread that reported the change; an exception
            // from one listener stops delivery to the rest.
            for (ConversationChangeListener listener : changeListeners) {
                listener.onChange(list);
            }
        }
    };

    /**
     * Every caller gets its own store instance.
     */
    private ConversationStore createStore() {
        return new ConversationStoreImpl();
    }

    @Override
    public void addConversationChangeListener(ConversationChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // change.
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    @Override
    public void removeConversationChangeListener(ConversationChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public ConversationLoader createLoader() {
        return new LocalConversationLoader(createStore());
    }

    @Override
    public ConversationReader createReader() {
        IMServiceEngine engine = IMServiceEngine.getInstance();
        return new ConversationReaderImpl(engine.getRpcModule().buildConversationReader(), createStore(),
                engine.currentUserId(), changeDispatcher);
    }

    @Override
    public ConversationReceiveHandler createConversationReceiver() {
        IMServiceEngine engine = IMServiceEngine.getInstance();
        return new ConversationReceiveHandlerImpl(createStore(), engine.getExecutor(), changeDispatcher, engine.getLog());
    }

    @Override
    public ConversationDeleteHandler createConversationDeleteHandler() {
        return new ConversationDeleteHandlerImpl(createStore(), IMServiceEngine.getInstance().getExecutor());
    }

    @Override
    public void removeConversation(String conversationId) {
        // Goes straight to a new store; changeDispatcher is not called here.
        createStore().delete(conversationId);
    }

    @Override
    public void topConversation(Conversation conversation, boolean isTop) {
        // A null conversation is ignored. Otherwise only its id and the new flag reach the store,
        // and listeners are not notified from here.
        if (conversation == null) {
            return;
        }
        createStore().updateTop(conversation.getConversationId(), isTop);
    }
}
