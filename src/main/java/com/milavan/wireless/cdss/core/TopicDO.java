/*
 * Serializable per-topic sync record holding the server's newest sequence and the last sequence
 * applied locally, plus login, init and storage flags. A new record starts not initialized, with
 * its store type unset.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;

import java.io.Serializable;

/**
 * 初始化db状态：
 *     0 - 没初始化
 *     1 - 初始化成功
 */
public class TopicDO implements Serializable {

    public static final int INIT_STATUS_NOT_SUCCESS = 0;
    public static final int INIT_STATUS_SUCCESS = 1;

    /**
     * Key that TopicManager lookups and SyncController locks use to match this record.
     */
    public String topic;

    /**
     * 数据版本号
     */
    public String version;

    /**
     * 服务端前一次下发数据的身份标识
     */
    public String localSequence;

    /**
     * 服务端当前数据最新的一个版本号
     */
    public String remoteSequence;

    /**
     * 是否需要登陆
     */
    public boolean needLogin;

    /**
     * 初始化DB状态
     */
    public int initStatus = INIT_STATUS_NOT_SUCCESS;

    /**
     * store_type: (对应schemaConfigDO中的StoreType)
     *      -1: 未初始化
     *      0: 不存储信息到db或者file
     *      1: 存储信息到db
     */
    public int storeType = SchemaConfigDO.STORE_TYPE_NOT_INIT;
}
