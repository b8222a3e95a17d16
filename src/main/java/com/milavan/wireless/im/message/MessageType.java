/*
 * Message kinds as text-tagged instances with shared static constants; isEquals compares by text,
 * so separately constructed instances with matching text count as the same kind.
 */
package com.milavan.wireless.im.message;

public class MessageType {

    /**
     * Tag text does not always echo the constant name: IMAGE is "picture" and PA_TEXT_IMAGE is
     * "article"; CALL_RECORD calls the constructor directly, with the same result as construct.
     */
    public static MessageType AUDIO = construct("audio");
    public static MessageType CALL_RECORD = new MessageType("call_record");
    public static MessageType IMAGE = construct("picture");
    public static MessageType LOCATION = construct("location");
    public static MessageType NAVIGATION = construct("navigation");
    public static MessageType PA_TEXT_IMAGE = construct("article");
    public static MessageType RED_PACKET = construct("red_packet");
    public static MessageType SYSTEM = construct("system");
    public static MessageType TEMPLATE = construct("template");
    public static MessageType TEXT = construct("text");
    public static MessageType UNKNOWN = construct("unknown");
    public static MessageType VIDEO = construct("video");

    private String text;

    public MessageType(String text) {
        this.text = text;
    }

    public static MessageType construct(String text) {
        return new MessageType(text);
    }

    /**
     * Null on either side gives false: isEquals(IMAGE, construct("picture")) is true, while
     * isEquals(IMAGE, null) is false.
     */
    public static boolean isEquals(MessageType type, MessageType other) {
        boolean ret = false;
        if (type != null && other != null && type.getText().equals(other.getText())) {
            ret = true;
        }
        return ret;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

}
