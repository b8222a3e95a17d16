/*
 * Routes each message to the sender registered for its type text, otherwise to the default sender,
 * and does nothing when neither exists. Registering a second sender for the same type replaces the
 * first. unregisterListener reaches only the registered senders, not the default one.
 */
package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;

import java.util.HashMap;
import java.util.Map;

public class MessageSenderProxy implements MessageSender {

    private Map<String, MessageSender> senderMap = new HashMap<String, MessageSender>();
    private MessageSender defaultSender;

    public MessageSenderProxy(MessageSender defaultSender) {
        this.defaultSender = defaultSender;
    }

    public void put(MessageType type, MessageSender sender) {
        senderMap.put(type.getText(), sender);
    }

    @Override
    public void send(Message message, MessageSendListener listener) {
        // Lookup uses the same getText key that put stores under.
        MessageSender sender = senderMap.get(message.getMsgType().getText());
        if (sender != null) {
            sender.send(message, listener);
        } else if (defaultSender != null) {
            // With no default sender, the message is dropped without any listener callback.
            defaultSender.send(message, listener);
        }
    }

    @Override
    public void unregisterListener() {
        Queryable.each(senderMap.values(), new Action<MessageSender>() {
            @Override
            public void done(MessageSender target) {
                target.unregisterListener();
            }
        });
    }
}
