/*
 * Sends messages into the current conversation: text, an image with its size and URL, audio with
 * local path, URL and duration, a navigation card with custom fields, a red packet, or any message
 * built by a MessageCreatorFactory.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;

import java.util.Map;

/**
 * 在当前会话中发送各类消息
 */
public interface MessageSendProxy {

    void sendAudioMessage(String localPath, String url, long duration);

    void sendImageMessage(String path, int width, int height, String url);

    void sendMessage(MessageCreatorFactory factory);

    void sendNavCard(MsgDisplayType type, String message, String extras, Map<String, String> customField);

    void sendRedPacket(long version, String message);

    void sendTextMessage(CharSequence text);
}
