/*
 * Pairs the message page's view and presenter. The presenter receives a MessageService in onCreate
 * and the session and receiver through setSessionContext. It follows the page lifecycle and loads
 * messages either by page size or from a cursor. The view shows the list and extra pages, the
 * start, success or failure of each send, status changes by id or in bulk, and whether the send
 * bar is visible.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;

import java.util.List;

/**
 * 消息页面的 View 与 Presenter 约定
 */
public interface MessageContract {

    interface View {

        void showSendBar(boolean isShow);

        void onMessageStartSend(Message newMessage);

        void onMessageSendSuccess(Message message);

        void onMessageSendFail(Message message, String errorCode, String errorMsg);

        void bindList(List<Message> list);

        void cleanTextInput();

        void markMsgStatus(String messageId, Long conversationId, int status);

        void markMsgStatus(List<Message> list);

        void moreMessages(boolean isLatest, List<Message> list);
    }

    interface Presenter {

        void loadMessagesBySessionId(int pageSize);

        void loadMoreMessagesBySessionId(long cursor, int pageSize);

        void onCreate(MessageService messageService);

        void onDestroy();

        void onPause();

        void onResume();

        void setSessionContext(long sessionId, Contact receiverInfo);
    }
}
