package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;

/**
 * 数据同步的上行变更请求数据行
 *
 */
public class DataRowDO implements Serializable {

    /**
     * 本地ID
     */
    public String localId;

    /**
     * serverId代表上行唯一标识，如果上行成功需要把该字段更新到本地表
     */
    public String uuid;

    /**
     * serverId代表服务端该行人唯一标识，如果服务端无此serverId，服务端会在sync_id更新到本地表
     */
    public String syncId;

    /**
     * json数据，如果uuid不为空，且非删除上行，data可能为空或者只有部分变动字段（与uuid对应数据只更新data涉及列与独立新增上行变更同uuid的其他上行变更【一般是只能更新一个，接口兼容多种方式】）
     */
    public String data;

    /**
     * 该行人做过几次变更，每个上行变更的sequence会自增；
     * 如果uuid为空，那么uuid与sequence可以存同一个值，对服务端返回的uuid构建本地uuid
     */
    public String sequence;

    /**
     * 操作类型 1:update, 2:delete
     */
    public int method;
}
