package com.milavan.wireless.im.message.creator;

/**
 * 通话记录消息
 */
public class CallRecordMessageContent extends MessageContent {

    private String text;

    public CallRecordMessageContent() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
