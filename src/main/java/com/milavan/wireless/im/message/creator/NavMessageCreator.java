/*
 * Creator for navigation messages that plugs into BaseMessageCreator by overriding getMessageType
 * and createContent. It keeps the name, address and extension it was given and turns them into a
 * NavMessageContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

import java.util.Map;

public class NavMessageCreator extends BaseMessageCreator {

    private final String name;
    private final String address;
    private final Map<String, String> extension;

    public NavMessageCreator(Contact receiver, long sessionId, String name, String address, Map<String, String> extension) {
        super(receiver, sessionId);
        this.name = name;
        this.address = address;
        this.extension = extension;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.NAVIGATION;
    }

    @Override
    protected MessageContent createContent() {
        // Each call builds a new content object, so flag is read from the extension map as it is
        // at that moment.
        return new NavMessageContent(name, address, extension);
    }
}
