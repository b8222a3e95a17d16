/*
 * Loads and edits conversations for a SessionContract.View through a ConversationService taken
 * from a supplier each time it is needed. Loading runs the query inside a Runnable handed to
 * c.a().b and passes any non-null result to view.appendSession, while delete and pin calls go
 * straight to the service. Each operation does nothing when the supplier yields no service.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.concurrent.c;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;

public class SessionPresenter implements SessionContract.Presenter {

    private SessionContract.View view;

    private Supplier<ConversationService> conversationServiceSupplier;

    private Supplier<ConversationLoader> conversationLoader;

    public SessionPresenter(SessionContract.View view, Supplier<ConversationService> conversationServiceSupplier) {
        this.view = view;
        this.conversationServiceSupplier = conversationServiceSupplier;

        // Each get() asks the service supplier again and calls createLoader on the result, or
        // returns null when there is no service; the service supplier can be called twice per
        // get().
        this.conversationLoader = new Supplier<ConversationLoader>() {
            @Override
            public ConversationLoader get() {
                return conversationServiceSupplier != null &&
                        conversationServiceSupplier.get() != null ?
                        conversationServiceSupplier.get().createLoader() : null;
            }
        };
    }

    /**
     * Calls get() to test for null, so for conversationLoader this runs createLoader once before
     * load fetches its own loader.
     */
    private boolean checkSupplier(Supplier<?> serviceSupplier) {
        return serviceSupplier != null &&
                serviceSupplier.get() != null;
    }

    /**
     * startTime and size are passed to querySession unchanged; a null result is dropped, but an
     * empty list is still appended.
     */
    private void load(final long startTime, final int size){
        c.a().b(new Runnable() {
            @Override
            public void run() {
                if (checkSupplier(conversationLoader)) {
                    ConversationLoader loader = conversationLoader.get();
                    List<Conversation> list = loader.querySession(startTime, size);
                    if (list != null) {
                        view.appendSession(list);
                    }
                }
            }
        });
    }

    @Override
    public void delete(Conversation conversation) {
        if (checkSupplier(conversationServiceSupplier)) {
            conversationServiceSupplier.get().removeConversation(conversation.getConversationId());
        }
    }

    @Override
    public void loadMoreSession(long endTime, int pageSize) {
        load(endTime, pageSize);
    }

    @Override
    public void loadSession(int pageSize) {
        load(0, pageSize);
    }

    @Override
    public void topConversation(Conversation conversation, boolean isTop) {
        // When no service is available the change is skipped here, while
        // SessionFragment.topSession still flips the local flag.
        if (checkSupplier(conversationServiceSupplier)) {
            conversationServiceSupplier.get().topConversation(conversation, isTop);
        }
    }
}
