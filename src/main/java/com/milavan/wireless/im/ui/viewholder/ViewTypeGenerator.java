/*
 * Computes a chat view type as the String.hashCode of "right_" or "left_" plus the message type
 * text, the same form as ViewHolderFactory.makeKey, and gives messages without a type the unknown
 * type's key. Unlike the factory, it adds no image ratio, template id or flag suffix.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;

/**
 * 视图类型key生成器
 */
public class ViewTypeGenerator {
    private int makeKey(boolean direction, String msgTypeString) {
        return ("" + (direction ? "right" : "left") + "_" + msgTypeString).hashCode();
    }

    public int generate(Message message) {
        int viewType;
        MessageType msgType = message.getMsgType();
        if (msgType == null) {
            viewType = generateUnknown(message);
        } else {
            viewType = makeKey(message.isMsgSender(), msgType.getText());
        }
        return viewType;
    }

    public int generateUnknown(Message message) {
        return makeKey(message.isMsgSender(), MessageType.UNKNOWN.getText());
    }
}
