/*
 * Creator for plain text messages that reports the TEXT type. It turns the stored CharSequence
 * into a TextMessageContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

public class TextMessageCreator extends BaseMessageCreator {

    private final CharSequence text;

    public TextMessageCreator(Contact receiver, long sessionId, CharSequence text) {
        super(receiver, sessionId);
        this.text = text;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.TEXT;
    }

    @Override
    protected MessageContent createContent() {
        // A null text gives empty-string content rather than null, and any CharSequence is
        // flattened to a plain String through toString.
        return new TextMessageContent(text == null ? "" : text.toString());
    }
}
