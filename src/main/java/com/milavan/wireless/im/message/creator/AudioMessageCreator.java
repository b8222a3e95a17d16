/*
 * Builds an outgoing audio message whose content is an AudioMessageContent made from the given
 * file path, URL, format and length.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

public class AudioMessageCreator extends BaseMessageCreator {

    private final String filePath;
    private final String fileUrl;
    private final long length;
    private final String fileFormat;

    public AudioMessageCreator(Contact receiver, long sessionId, String filePath, String fileUrl, long length, String fileFormat) {
        super(receiver, sessionId);
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.length = length;
        this.fileFormat = fileFormat;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.AUDIO;
    }

    @Override
    protected MessageContent createContent() {
        // length becomes the content's duration; path, URL and format are stored as given.
        return new AudioMessageContent(filePath, fileUrl, fileFormat, length);
    }
}
