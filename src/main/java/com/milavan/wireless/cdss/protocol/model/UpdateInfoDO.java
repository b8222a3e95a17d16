/*
 * Groups the changed rows for one topic and sequence, as DataResponse.parse builds them.
 */
package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待拉取的增量消息
 *
 */
public class UpdateInfoDO implements Serializable {

    /**
     * 主题
     */
    public String topic;

    /**
     * 消息序号
     */
    public String sequence;

    /**
     * 该主题的增量数据集
     */
    public List<DataRowDO> childList = new ArrayList<DataRowDO>();

    /**
     * Returns the live list, not a copy. The public field starts as an empty list, so it is not
     * null unless reassigned.
     */
    @Deprecated
    public List<DataRowDO> getChildList() {
        return childList;
    }

    /**
     * childList is left out, so logs show only topic and sequence.
     */
    @Override
    public String toString() {
        return "UpdateInfoDO{" +
            "topic='" + topic + '\'' +
            ", sequence='" + sequence + '\'' +
            '}';
    }
}
