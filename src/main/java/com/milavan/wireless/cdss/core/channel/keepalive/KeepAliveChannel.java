/*
 * Base class the host extends to send data over its long connection. It also builds and parses
 * dataIds, which carry the request tag and topics, so a send result can be traced back to the
 * topics it concerns.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 长连接通道，由业务方实现(如ACCS)
 */
public abstract class KeepAliveChannel {

    static final String DATA_ID_SEPARATOR = "|";
    static final String TOPIC_SEPARATOR = ",";

    /**
     * Shared by all channel instances, so the suffix stays unique within the process.
     */
    private static final AtomicLong sSequence = new AtomicLong();

    /**
     * 发送数据
     *
     * @param data   报文
     * @param userId 标签(请求类型)
     * @param params 涉及的topic
     */
    public abstract void sendData(String data, String userId, String... params);

    /**
     * 回复服务端的RRPC请求
     */
    public abstract void rrpcResponse(String requestId, String data);

    public abstract void setKeepAliveChannelProcessor(KeepAliveChannelProcessor processor);

    /**
     * 生成唯一的dataId，其中带有请求标签和topic，发送结果回调时据此解锁topic
     */
    protected String genDataId(String tag, String... topics) {
        StringBuilder builder = new StringBuilder();
        builder.append(tag == null ? "" : tag).append(DATA_ID_SEPARATOR);
        if (topics != null) {
            builder.append(TextUtils.join(TOPIC_SEPARATOR, topics));
        }
        // Format is tag|t1,t2|millis_seq. For example, tag "up", topics a and b, and sequence 7
        // give "up|a,b|<millis>_7".
        builder.append(DATA_ID_SEPARATOR).append(System.currentTimeMillis()).append('_').append(sSequence.incrementAndGet());
        return builder.toString();
    }

    /**
     * 从dataId中取回topic
     */
    static String[] parseTopics(String dataId) {
        if (TextUtils.isEmpty(dataId)) {
            return new String[0];
        }
        // "|" is escaped because split takes a regex. For example, "up|a,b|123_7" gives ["a","b"].
        // Fewer than three parts, or an empty middle part, give an empty array.
        String[] parts = dataId.split("\\" + DATA_ID_SEPARATOR);
        if (parts.length < 3 || TextUtils.isEmpty(parts[1])) {
            return new String[0];
        }
        return parts[1].split(TOPIC_SEPARATOR);
    }
}
