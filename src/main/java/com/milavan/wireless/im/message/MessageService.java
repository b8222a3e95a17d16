/*
 * Main message API. It offers factories that build creators for audio, image, navigation, red
 * packet and text messages. It also creates the loader, reader, revoker and the receive and delete
 * handlers. Finally, it keeps two registries: creation pipelines and receive listeners, which are
 * held per session.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.read.MessageReader;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.message.revoke.MessageRevoker;
import com.milavan.wireless.im.message.send.MessageSender;

import java.util.Map;

/**
 * 消息服务：创建、发送、加载、已读、撤回和接收消息
 */
public interface MessageService {

    /**
     * Adds a step run on newly created messages; removeMessageCreatePipeline and
     * clearMessageCreatePipeline undo it.
     */
    void addMessageCreatePipeline(MessageCreatePipeline messageCreatePipeline);

    /**
     * Listeners are registered under a session id and removed by that id alone in
     * removeMessageReceiveListener.
     */
    void addMessageReceiveListener(long sessionId, MessageReceiveListener messageReceiveListener);

    MessageCreator buildAudioMessageCreator(Contact receiver, long sessionId, String filePath, String fileUrl, long length, String fileFormat);

    MessageCreator buildImageMessageCreator(Contact receiver, long sessionId, String imagePath, int imageWidth, int imageHeight, String fileFormat);

    MessageCreator buildNavMsgCreator(Contact receiver, long sessionId, String name, String address, Map<String, String> extension);

    MessageCreator buildRedPacketCreator(Contact receiver, long sessionId, long transId, String text);

    MessageCreator buildTextMessageCreator(Contact receiver, long sessionId, CharSequence text);

    void clearMessageCreatePipeline();

    void clearMessageReceiveListener();

    void clearSendingMessage();

    MessageDeleteHandler createMessageDeleteHandler();

    MessageLoader createMessageLoader();

    MessageReader createMessageReader();

    MessageReceiveHandler createMessageReceiveHandler();

    MessageRevoker createMessageRevoker();

    MessageCreatePipeline getMessageCreatePipeline();

    MessageSender messageSender();

    void removeMessageCreatePipeline(MessageCreatePipeline messageCreatePipeline);

    void removeMessageReceiveListener(long sessionId);
}
