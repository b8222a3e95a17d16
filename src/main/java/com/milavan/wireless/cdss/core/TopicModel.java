/*
 * Mutable in-memory pairing of a topic's stored record with its optional database schema, plus a
 * lock flag that TopicManager's queries check.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;

import java.io.Serializable;

/**
 * CDSS's memory model.
 *
 */
public class TopicModel implements Serializable {

    /**
     * Starts true, so a freshly built model is skipped by the getTopicsNeed* queries until
     * saveTopic clears it.
     */
    public boolean locked = true;
    public TopicDO topicDO;
    public SchemaConfigDO dbSchemaConfig;

    /**
     * One-line log summary that reports only whether a schema exists, not its content.
     */
    @Override
    public String toString() {
        if (topicDO == null) {
            return "TopicDO is null";
        } else {
            StringBuilder builder = new StringBuilder();

            builder.append("Topic[")
                    .append(topicDO.topic).append(", v ").append(topicDO.version)
                    .append(", L-seq ").append(topicDO.localSequence)
                    .append(", R-seq ").append(topicDO.remoteSequence)
                    .append(", Schema is ")
                    .append((dbSchemaConfig != null) ? "not null" : "null")
                    .append("]");

            return builder.toString();
        }
    }

}
