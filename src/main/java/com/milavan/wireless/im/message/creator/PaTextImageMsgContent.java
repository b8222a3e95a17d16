package com.milavan.wireless.im.message.creator;

/**
 * 公众号图文消息
 */
public class PaTextImageMsgContent extends MessageContent {

    private String title;
    private String picUrl;

    public PaTextImageMsgContent() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
