/*
 * Reply to an upload, carrying the topic and one result row per uploaded record on top of
 * Response's fields.
 */
package com.milavan.wireless.cdss.protocol.response;

import java.util.ArrayList;
import java.util.List;

public class UpwardRequestResponse extends Response {

    private List<UpwardRequestResponseDataRow> dataRows = new ArrayList<>();

    /**
     * 主题
     */
    public String topic;

    /**
     * Returns the live list, so callers fill it directly. It starts empty and has no setter.
     */
    public List<UpwardRequestResponseDataRow> getDataRows() {
        return dataRows;
    }

    @Override
    public String toString() {
        return "UpwardRequestResponse{" +
            "topic='" + topic + '\'' +
            ", dataRows=" + dataRows +
            '}';
    }
}
