/*
 * One locally stored upload record: id, creation and change times, user, topic, business uuid,
 * JSON data, method, status and a local unique id. UpwardRequestOption carries matching fields as
 * conditions over such records.
 */
package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;

public class UpwardRequestDO implements Serializable {

    /**
     * 自增id
     */
    public long id;

    /**
     * 创建时间
     */
    public long gmtCreate;

    /**
     * 修改时间
     */
    public long gmtModified;

    /**
     * 用户账号
     */
    public String userId;

    /**
     * 主题
     */
    public String topic;

    /**
     * 业务(上传)数据OPEN-ID
     */
    public String uuid;

    /**
     * json
     */
    public String data;

    /**
     * 1 新增 2 删除
     */
    public int method;

    /**
     * 状态 1处理中(上行发送失败) 2已删除
     */
    public int status;

    /**
     * 本地唯一ID
     */
    public String localId;

    /**
     * Prints every field except localId. data is printed in full, so large JSON payloads make long
     * log lines.
     */
    @Override
    public String toString() {
        return "UpwardRequestDO{" +
            "id=" + id +
            ", gmtCreate=" + gmtCreate +
            ", gmtModified=" + gmtModified +
            ", userId='" + userId + '\'' +
            ", topic='" + topic + '\'' +
            ", uuid='" + uuid + '\'' +
            ", data='" + data + '\'' +
            ", method=" + method +
            ", status=" + status +
            '}';
    }
}
