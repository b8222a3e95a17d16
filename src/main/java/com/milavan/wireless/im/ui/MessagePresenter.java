/*
 * Drives one chat screen. It pages stored messages into the view, builds and sends outgoing
 * messages, passes incoming and status-updated messages to the view, and reports received messages
 * as read. onCreate takes a reader, sender and loader from the given MessageService and registers
 * the receive listener under currentSessionId. So setSessionContext has to come first, and
 * onCreate must run before any load, send or read call. A session id of 0 means no session exists
 * yet; the first successful send supplies the real id and the listener is moved to it. Received
 * messages wait in receiveMessageOnBack and are reported as read only while the screen is showing.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.read.MessageReader;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.message.send.MessageSendListener;
import com.milavan.wireless.im.message.send.MessageSender;
import com.milavan.wireless.im.module.media.PlayingAudioMessage;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessagePresenter implements MessageContract.Presenter,MessageReSendProxy, MessageReadProxy, MessageSendProxy {
    private MessageContract.View view;
    /**
     * Toggled by onPause and onResume; while false, readMessages only buffers messages and does
     * not report them.
     */
    private boolean isActivityShowing = false;
    /**
     * Stays 0 until a session exists; the load calls do nothing while it is 0, and a successful
     * send rewires the listeners.
     */
    private long currentSessionId;
    private Contact receiverInfo;
    private MessageService messageService;
    private MessageReader messageReader;
    private MessageLoader messageLoader;
    private MessageSender messageSender;
    private OnFirstSendListener onFirstSendListener;
    /**
     * Messages waiting to be reported as read; readMessages fills it and sendMessageRead drains
     * it.
     */
    private CopyOnWriteArrayList<Message> receiveMessageOnBack = new CopyOnWriteArrayList<>();

    public MessagePresenter(MessageContract.View view) {
        this.view = view;
    }

    /**
     * Used by every send method here except reSendMessage, which takes the caller's listener, so
     * only these sends can establish a session.
     */
    private MessageSendListener messageSendListener = new MessageSendListener() {
        @Override
        public void onProgress(Message message, int progress, float speed) {
        }

        @Override
        public void onSuccess(Message sendMessage) {
            // Runs only while the id is still 0. The listener registered under 0 in onCreate is
            // dropped, the session id carried by the sent message is adopted, and the listener is
            // registered again under it. For example, a new chat starts at 0, the first text comes
            // back with session 42, the listener moves from 0 to 42 and onFirstSendListener
            // receives 42.
            if (currentSessionId == 0){
                messageService.removeMessageReceiveListener(currentSessionId);
                currentSessionId=sendMessage.getSessionId();
                messageService.addMessageReceiveListener(currentSessionId,messageReceiveListener);
                if (onFirstSendListener != null){
                    onFirstSendListener.onSuccessSend(currentSessionId);
                }
            }
            view.onMessageSendSuccess(sendMessage);
        }

        @Override
        public void onStart(Message message) {
            view.onMessageStartSend(message);
        }

        @Override
        public void onError(Message message, String code, String info) {
            view.onMessageSendFail(message,code,info);
        }
    };

    /**
     * Registered under a session id. onNewMessage hands non-empty batches to view.moreMessages
     * with true, while history paging passes false. onUpdateMessage passes status changes to
     * markMsgStatus.
     */
    private MessageReceiveListener messageReceiveListener = new MessageReceiveListener() {
        @Override
        public void onNewMessage(List<Message> msgList) {
            if (msgList != null && msgList.size() > 0) {
                List<Message> list = new ArrayList<>();
                list.addAll(msgList);
                if (list.size() > 0) {
                    view.moreMessages(true,msgList);
                }
            }
        }

        @Override
        public void onUpdateMessage(List<Message> msgList) {
            if (msgList!=null && msgList.size()>0){
                view.markMsgStatus(msgList);
            }
        }
    };

    /**
     * Reports everything buffered for the current session in one read call, then empties the
     * buffer so the same messages are not reported again on the next resume.
     */
    private void sendMessageRead() {
        messageReader.read(currentSessionId, receiveMessageOnBack);
        receiveMessageOnBack.clear();
    }

    /**
     * Loads the first page from cursor 0 and replaces the view's list through bindList; nothing is
     * loaded before a session id exists.
     */
    @Override
    public void loadMessagesBySessionId(int pageSize) {
        if (currentSessionId != 0){
            List<Message> messages = messageLoader.queryMessage(currentSessionId, 0,pageSize);
            view.bindList(messages);
        }
    }

    /**
     * Older pages start from the caller's cursor and are added through moreMessages with false.
     */
    @Override
    public void loadMoreMessagesBySessionId(long cursor,int pageSize) {
        if (currentSessionId != 0){
            List<Message> messages = messageLoader.queryMessage(currentSessionId, cursor, pageSize);
            view.moreMessages(false,messages);
        }
    }

    /**
     * Must follow setSessionContext: the receive listener is keyed by whatever currentSessionId
     * holds now, and onDestroy removes it by the same key.
     */
    @Override
    public void onCreate(MessageService messageService) {
        this.messageService = messageService;
        messageReader = this.messageService.createMessageReader();
        messageSender = this.messageService.messageSender();
        messageLoader = this.messageService.createMessageLoader();
        this.messageService.addMessageReceiveListener(currentSessionId, messageReceiveListener);
    }

    /**
     * Unregisters the sender listener and the receive listener for the current id, stops any
     * playing audio, and clears the playing-audio state and the pending read buffer.
     */
    @Override
    public void onDestroy() {
        messageSender.unregisterListener();
        messageService.removeMessageReceiveListener(currentSessionId);
        IMServiceEngine.getInstance().getMediaPlayerModule().stop();
        PlayingAudioMessage.getInstance().clear();
        receiveMessageOnBack.clear();
    }

    @Override
    public void onPause() {
        isActivityShowing = false;
    }

    /**
     * Flushes reads that arrived while the screen was paused.
     */
    @Override
    public void onResume() {
        isActivityShowing = true;
        sendMessageRead();
    }

    /**
     * Uses the caller's listener, so a resend skips the first-send session handling in
     * messageSendListener.
     */
    @Override
    public void reSendMessage(Message message, MessageSendListener listener) {
        messageSender.send(message, listener);
    }

    /**
     * Reports one message as read at once, bypassing both the buffer and the isActivityShowing
     * check. readMessages, by contrast, never buffers audio messages.
     */
    @Override
    public void readMessage(Message message) {
        List<Message> msgList = new ArrayList<>();
        msgList.add(message);
        messageReader.read(currentSessionId,msgList);
    }

    @Override
    public void readMessages(List<Message> msgList) {
        if (msgList != null && msgList.size() > 0) {
            // Audio messages are filtered out; for example, a batch of two texts and one audio
            // buffers only the two texts.
            Queryable<Message> select = Queryable.select(msgList, new Predicate<Message>() {
                @Override
                public boolean is(Message input) {
                    return !MessageType.isEquals(input.getMsgType(), MessageType.AUDIO);
                }
            });
            receiveMessageOnBack.addAll(select);
            // While paused the batch stays buffered until onResume flushes it.
            if (isActivityShowing) {
                sendMessageRead();
            }
        }
    }

    @Override
    public void sendAudioMessage(String localPath, String url, long duration) {
        MessageCreator audioMessageCreator = messageService.buildAudioMessageCreator(receiverInfo, currentSessionId, localPath, url, duration,"");
        Message msg = audioMessageCreator.get();
        messageSender.send(msg,messageSendListener);
    }

    @Override
    public void sendImageMessage(String path, int width, int height,String url) {
        MessageCreator imageMessageCreator = messageService.buildImageMessageCreator(receiverInfo, currentSessionId, path, width, height,url);
        Message msg = imageMessageCreator.get();
        messageSender.send(msg,messageSendListener);
    }

    /**
     * The factory builds the creator from the current session and receiver. Only
     * BaseMessageCreator instances get the message-creation pipeline, and it comes from the engine
     * singleton's MessageService, not the one passed to onCreate.
     */
    @Override
    public void sendMessage(MessageCreatorFactory factory) {
        MessageCreator messageCreator = factory.fetch(currentSessionId, receiverInfo);
        if (messageCreator instanceof BaseMessageCreator){
            IMServiceEngine imServiceEngine = IMServiceEngine.getInstance();
            MessageService mService = imServiceEngine.getMessageService();
            MessageCreatePipeline plugManager = mService.getMessageCreatePipeline();
            ((BaseMessageCreator) messageCreator).setPipeline(plugManager);
        }
        Message msg = messageCreator.get();
        messageSender.send(msg,messageSendListener);
    }

    @Override
    public void sendNavCard(MsgDisplayType type, String message, String extras, Map<String, String> customField) {
        MessageCreator messageCreator = messageService.buildNavMsgCreator(receiverInfo, currentSessionId, message, extras, customField);
        com.milavan.wireless.im.message.Message msg = messageCreator.get();
        // The display type is applied to the built message before it is sent.
        msg.setMsgDisplayType(type);
        messageSender.send(msg,messageSendListener);
    }

    @Override
    public void sendRedPacket(long version, String message) {
        MessageCreator redPacketCreator = messageService.buildRedPacketCreator(receiverInfo, currentSessionId, version, message);
        Message msg = redPacketCreator.get();
        messageSender.send(msg, messageSendListener);
    }

    @Override
    public void sendTextMessage(CharSequence text) {
        MessageCreator messageCreator = messageService.buildTextMessageCreator(receiverInfo, currentSessionId, text);
        Message msg = messageCreator.get();
        messageSender.send(msg, messageSendListener);
        // The input is cleared as soon as the message is handed to the sender, without waiting for
        // a send result.
        view.cleanTextInput();
    }

    /**
     * Call before onCreate; a sessionId of 0 marks a conversation that has no session yet.
     */
    @Override
    public void setSessionContext(long sessionId, Contact receiverInfo) {
        this.currentSessionId = sessionId;
        this.receiverInfo = receiverInfo;
    }

    /**
     * Notified with the new session id when the first successful send fills in a 0 session id.
     */
    public void setOnFirstSendListener(OnFirstSendListener onFirstSendListener) {
        this.onFirstSendListener = onFirstSendListener;
    }
}
