/*
 * Query and update conditions for stored upload records, covering id, user, topic, uuid, method,
 * status, creation time bound, id list, local id, a new status and a row limit. id and
 * gmtCreateBefore start at -1 rather than 0. limit starts at 0, which by its comment means no
 * limit.
 */
package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上行消息，数据库查询条件
 *
 */
public class UpwardRequestOption implements Serializable {

    /**
     * 自增id
     */
    public long id =-1;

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
     * 1 新增 2 删除
     */
    public int method;

    /**
     * 状态 1处理中(上行发送失败) 2已删除
     */
    public int status;

    /**
     * 创建时间小于或等于
     */
    public long gmtCreateBefore =-1;

    /**
     * ID列表
     */
    private List<Long> idList = new ArrayList<>();

    /**
     * 本地唯一ID
     */
    public String localId;

    /**
     * 状态修改为
     */
    public int statusUpdate;

    /**
     * 查询条数，不大于0时不限
     */
    public int limit;

    /**
     * Returns the live list, so callers add ids to it directly. It starts empty and has no setter.
     */
    public List<Long> getIdList() {
        return idList;
    }

    /**
     * localId and limit are not printed.
     */
    @Override
    public String toString() {
        return "UpwardRequestOption{" +
            "id=" + id +
            ", userId='" + userId + '\'' +
            ", topic='" + topic + '\'' +
            ", uuid='" + uuid + '\'' +
            ", method=" + method +
            ", status=" + status +
            ", gmtCreateBefore=" + gmtCreateBefore +
            ", idList=" + idList +
            ", statusUpdate=" + statusUpdate +
            '}';
    }
}
