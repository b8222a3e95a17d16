/*
 * Holds one topic entry from a sequence reply: topic, message sequence, version, table info text
 * and store type. SequenceResponse.parse fills it, and toString prints all five fields for
 * logging.
 */
package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;

/**
 * 待拉取增量消息的主题实体
 *
 */
public class SyncTopicDO implements Serializable {

    /**
     * 主题
     */
    public String topic;

    /**
     * 消息序号
     */
    public String sequence;

    /**
     * 版本
     */
    public String version;

    /**
     * 建表信息
     */
    public String dbInfo;

    /**
     * 建表方式:1建库建表，2:不需要
     */
    public int storeType;

    @Override
    public String toString() {
        return "SyncTopicDO{" +
            "topic='" + topic + '\'' +
            ", sequence='" + sequence + '\'' +
            ", version='" + version + '\'' +
            ", dbInfo='" + dbInfo + '\'' +
            ", storeType=" + storeType +
            '}';
    }
}
