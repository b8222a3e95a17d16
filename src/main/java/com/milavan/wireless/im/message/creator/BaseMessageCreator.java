/*
 * Template for building messages sent by the current user. Subclasses supply the type and the
 * content, and get fills in the author, receiver, status, timestamps and a unique local key. The
 * optional pipeline may change or replace the finished message last.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

import java.util.Date;
import java.util.UUID;

/**
 * 创建由当前用户发出的消息，创建后交给加工环节处理
 */
public abstract class BaseMessageCreator implements MessageCreator {

    /**
     * 服务端发送策略
     */
    public static final int DEFAULT_SEND_STRATEGY = 2;

    protected final Contact receiver;
    protected final long sessionId;
    /**
     * Optional; while it is unset, get returns the message without further processing.
     */
    private MessageCreatePipeline pipeline;

    public BaseMessageCreator(Contact receiver, long sessionId) {
        this.receiver = receiver;
        this.sessionId = sessionId;
    }

    public void setPipeline(MessageCreatePipeline pipeline) {
        this.pipeline = pipeline;
    }

    protected abstract MessageType getMessageType();

    protected abstract MessageContent createContent();

    protected MsgDisplayType getDisplayType() {
        return MsgDisplayType.FLIGHT;
    }

    @Override
    public Message get() {
        // The current user is read from the engine singleton on every call.
        long userId = IMServiceEngine.getInstance().currentUserId();
        Message message = new Message();
        // The key is the user id, an underscore, then the random UUID with its dashes removed (32
        // hex characters); user 42 gets "42_" followed by those 32 characters.
        message.setLocalUniqueKey(userId + "_" + UUID.randomUUID().toString().replace("-", ""));
        message.setMsgType(getMessageType());
        // The content is stored as a JSON string; null content gives null.
        message.setContent(Converter.toJsonMessage(createContent()));
        message.setGmtCreate(new Date());
        message.setStatus(MessageStatus.SENDING);
        message.setSessionId(sessionId);
        message.setReceiver(receiver);
        // The receiver user id is set only when both the receiver and its id are present.
        if (receiver != null && receiver.getUserId() != null) {
            message.setReceiverUserId(receiver.getUserId());
        }
        Contact author = new Contact();
        author.setUserId(userId);
        message.setAuthor(author);
        message.setAuthorUserId(userId);
        message.setMsgSender(true);
        message.setMsgDisplayType(getDisplayType());
        message.setSendStrategy(DEFAULT_SEND_STRATEGY);
        // The pipeline's result replaces the message; MessageCreatePipelineProxy keeps the
        // previous message whenever a step returns null.
        return pipeline == null ? message : pipeline.apply(message);
    }
}
