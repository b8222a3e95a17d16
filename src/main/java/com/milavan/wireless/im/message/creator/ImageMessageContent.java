/*
 * Holds an image message's content, which Converter writes to JSON: url, format, width and height.
 */
package com.milavan.wireless.im.message.creator;

/**
 * 图片消息，url在上传前为本地路径
 */
public class ImageMessageContent extends MessageContent {

    private String url;
    private String format;
    private int width;
    private int height;

    /**
     * The no-argument constructor lets fastjson create the object when parsing.
     */
    public ImageMessageContent() {
    }

    /**
     * ImageMessageCreator passes the local image path in as url.
     */
    public ImageMessageContent(String url, String format, int width, int height) {
        this.url = url;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
