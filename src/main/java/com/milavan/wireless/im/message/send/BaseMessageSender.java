/*
 * Runs the shared send pipeline that the audio and image senders extend. send stores a LOCAL or
 * FLIGHT message not yet in the store and adds FLIGHT messages to the shared SendingMessages set.
 * It then notifies onStart and runs preSend, inline or through an Action callback depending on
 * isAsync, before calling sendToServer. DISPLAY and LOCAL messages finish locally; all others go
 * through an RPC obtained from the supplier. Every outcome sets the status, calls postSendResult,
 * removes the key from the sending set and notifies the listener. The listener lives in one field
 * that each send call overwrites and unregisterListener clears.
 */
package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

public class BaseMessageSender implements MessageSender {

    private final static String TAG = "IM_MESSAGE_SEND";
    /**
     * Read by callbacks when they fire, so they report to whichever listener is current then, or
     * to none after unregisterListener.
     */
    protected MessageSendListener messageSendListener;
    protected ConversationStore conversationStore;
    /**
     * Asked for an RPC on every server send rather than once at construction.
     */
    protected Supplier<MessageSendRPC> sendServiceCreator;
    protected MessageStore messageStore;

    protected L log;

    public BaseMessageSender(Supplier<MessageSendRPC> sendCreator, MessageStore messageStore, ConversationStore conversationStore, L log) {
        this.sendServiceCreator = sendCreator;
        this.messageStore = messageStore;
        this.conversationStore = conversationStore;
        this.log = log;
    }

    /**
     * Only LOCAL and FLIGHT messages are stored, so only they are written back; exceptions are
     * logged and swallowed so the callbacks after it still run.
     */
    private void updateDb(Message message) {
        try {
            MsgDisplayType msgDisplayType = message.getMsgDisplayType();
            if (msgDisplayType == MsgDisplayType.LOCAL ||
                    msgDisplayType == MsgDisplayType.FLIGHT) {
                messageStore.update(message);
            }
        } catch (Throwable e) {
            log.e(TAG, "update db is error");
        }
    }

    /**
     * 发送失败：标记失败、更新数据库、移出发送中列表并通知
     */
    protected void sendFailed(Message message, String code, String info) {
        message.setStatus(MessageStatus.SEND_FAILED);
        // postSendResult runs before updateDb, so anything a subclass changes on the message there
        // ends up in the stored row.
        postSendResult(false, message);
        updateDb(message);
        SendingMessages.getInstance().deleteSendingMsg(message.getLocalUniqueKey());
        if (messageSendListener != null) {
            messageSendListener.onError(message, code, info);
        }
    }

    /**
     * Subclasses return true when preSend needs to finish asynchronous work, such as an upload,
     * before the server send.
     */
    protected boolean isAsync() {
        return false;
    }

    protected void postSendResult(boolean success, Message message) {
    }

    /**
     * 发送之前进行的操作
     * 比如上传图片、音频至服务器
     *
     * @param message
     */
    protected void preSend(Message message) {

    }

    /**
     * 在发送之前做的处理后统一回调通知
     * onDone进行通知后，对消息进行update保存到数据库
     *
     * @param message
     * @param action
     */
    protected void preSend(Message message, Action<Message> action) {
        // Continues immediately; an override that never calls done leaves the message unsent.
        action.done(message);
    }

    @Override
    public void send(Message message, MessageSendListener listener) {
        // A null message returns without any listener callback and keeps the previously set
        // listener.
        if (message == null) {
            log.w(TAG, "start send target message is null");
            return;
        }
        messageSendListener = listener;
        // A message already stored under its local key is not inserted again; otherwise the copy
        // returned by insert replaces the argument for the rest of the pipeline.
        Message queryMsg = messageStore.queryByLocalKey(message.getLocalUniqueKey());
        if(null == queryMsg) {
            MsgDisplayType msgDisplayType = message.getMsgDisplayType();
            if(msgDisplayType == MsgDisplayType.LOCAL||
                    msgDisplayType == MsgDisplayType.FLIGHT){
                message = messageStore.insert(message);
            }
        }
        // Only FLIGHT messages are added to the sending set; removing keys that were never added
        // at the end has no effect.
        if(message.getMsgDisplayType() == MsgDisplayType.FLIGHT) {
            SendingMessages.getInstance().putSendingMsg(message.getLocalUniqueKey());
        }
        if(null != messageSendListener) {
            messageSendListener.onStart(message);
        }
        if (isAsync()) {
            preSend(message, new Action<Message>() {
                @Override
                public void done(Message message) {
                    // The async path saves again after preSend because preSend may have rewritten
                    // the content, for example with an uploaded URL.
                    updateDb(message);
                    sendToServer(message);
                }
            });
        } else {
            preSend(message);
            sendToServer(message);
        }
    }

    protected void sendToServer(final Message message) {
        log.i(TAG, "send message to server local unique key:" + message.getLocalUniqueKey());
        // DISPLAY and LOCAL messages never reach the server; only LOCAL ones are saved, since
        // DISPLAY ones were never inserted.
        if (message.getMsgDisplayType() == MsgDisplayType.DISPLAY ||
                message.getMsgDisplayType() == MsgDisplayType.LOCAL) {
            log.i(TAG, "send local message success,local unique key:" + message.getLocalUniqueKey() + " msgId:" + message.getMsgId());
            message.setStatus(MessageStatus.SEND_SUCCESS);
            postSendResult(true, message);
            if(message.getMsgDisplayType() == MsgDisplayType.LOCAL) {
                updateDb(message);
            }
            SendingMessages.getInstance().deleteSendingMsg(message.getLocalUniqueKey());
            if (messageSendListener != null) {
                messageSendListener.onSuccess(message);
            }
            return;
        }
        // Success callbacks act on the message the RPC hands back, while error callbacks use the
        // captured original.
        sendServiceCreator.get().send(message, new SendRPCListener() {

            @Override
            public void onError(String code, String message1) {
                log.e(TAG, "send message error local unique key:" + message.getLocalUniqueKey() + " code:" + code + " " + message1);
                sendFailed(message, code, message1);
                // The statistics event is recorded only after the failure has been fully handled.
                IMServiceEngine.getInstance().getStatisticsModule().ctrlClick(
                        "Page_CustomerInteraction_IMConversation",
                        "Page_CustomerInteraction_IMConversation-failedtosend"
                );
            }

            @Override
            public void onSuccess(Message msg) {
                log.i(TAG, "send message success,local unique key:" + msg.getLocalUniqueKey() + " msgId:" + msg.getMsgId());
                msg.setStatus(MessageStatus.SEND_SUCCESS);
                postSendResult(true, msg);
                updateDb(msg);
                SendingMessages.getInstance().deleteSendingMsg(msg.getLocalUniqueKey());
                if (messageSendListener != null) {
                    messageSendListener.onSuccess(msg);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        // Pending callbacks still update status and storage but notify no one.
        messageSendListener = null;
    }
}
