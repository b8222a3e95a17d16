/*
 * Creator for red packet messages that reports the RED_PACKET type. It wraps the stored
 * transaction id and text into a RedPacketMessageContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

public class RedPacketMessageCreator extends BaseMessageCreator {

    private final long transId;
    private final String text;

    public RedPacketMessageCreator(Contact receiver, long sessionId, long transId, String text) {
        super(receiver, sessionId);
        this.transId = transId;
        this.text = text;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.RED_PACKET;
    }

    @Override
    protected MessageContent createContent() {
        // The creator's text becomes the content's tip.
        return new RedPacketMessageContent(transId, text);
    }
}
