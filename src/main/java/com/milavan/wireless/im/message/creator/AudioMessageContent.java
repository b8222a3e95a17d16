/*
 * Holds an audio message's content, which Converter turns into JSON with fastjson. localPath, url,
 * format and duration are written to JSON. status and messageId exist only at runtime: the
 * JSONField annotations on their accessors keep them out of JSON, and transient keeps them out of
 * Java serialization.
 */
package com.milavan.wireless.im.message.creator;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 语音消息
 */
public class AudioMessageContent extends MessageContent {

    private String localPath;
    private String url;
    private String format;
    /**
     * Filled from the creator's length argument.
     */
    private long duration;

    /**
     * 播放前的下载状态(不保存)：0 未下载，1 下载中，2 下载成功，3 下载失败
     */
    private transient int status;

    /**
     * 所属消息ID(不保存)
     */
    private transient long messageId;

    /**
     * The no-argument constructor lets fastjson create the object when parsing.
     */
    public AudioMessageContent() {
    }

    /**
     * The argument order here is path, url, format, duration, unlike AudioMessageCreator's path,
     * url, length, format.
     */
    public AudioMessageContent(String localPath, String url, String format, long duration) {
        this.localPath = localPath;
        this.url = url;
        this.format = format;
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The annotation sits on both the getter and the setter, so status is skipped when writing
     * JSON and when reading it.
     */
    @JSONField(serialize = false, deserialize = false)
    public int getStatus() {
        return status;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(serialize = false, deserialize = false)
    public long getMessageId() {
        return messageId;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
