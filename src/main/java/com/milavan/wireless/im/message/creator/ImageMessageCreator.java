/*
 * Builds an outgoing image message whose content carries the local image path as url, along with
 * the format, width and height.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

public class ImageMessageCreator extends BaseMessageCreator {

    private final String imagePath;
    private final int imageWidth;
    private final int imageHeight;
    private final String fileFormat;

    public ImageMessageCreator(Contact receiver, long sessionId, String imagePath, int imageWidth, int imageHeight, String fileFormat) {
        super(receiver, sessionId);
        this.imagePath = imagePath;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.fileFormat = fileFormat;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.IMAGE;
    }

    @Override
    protected MessageContent createContent() {
        // The content's argument order is url, format, width, height, unlike this constructor's
        // path, width, height, format.
        return new ImageMessageContent(imagePath, fileFormat, imageWidth, imageHeight);
    }
}
