package com.milavan.wireless.im.message.creator;

/**
 * 文本消息(也用于系统消息)
 */
public class TextMessageContent extends MessageContent {

    private String text;

    public TextMessageContent() {
    }

    public TextMessageContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
