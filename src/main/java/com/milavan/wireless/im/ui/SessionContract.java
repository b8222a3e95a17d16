/*
 * Contract for the conversation list page. The presenter loads the first page, loads later pages
 * from an end time, deletes conversations, and sets or clears their top flag. The view appends new
 * sessions or updates the ones already shown.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * 会话列表页面的 View 与 Presenter 约定
 */
public interface SessionContract {

    interface View {

        void appendSession(List<Conversation> list);

        void updateSession(List<Conversation> list);
    }

    interface Presenter {

        void delete(Conversation conversation);

        void loadMoreSession(long endTime, int pageSize);

        void loadSession(int pageSize);

        void topConversation(Conversation conversation, boolean isTop);
    }
}
