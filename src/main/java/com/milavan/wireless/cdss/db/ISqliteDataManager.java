/*
 * Contract used by DBSyncProcessor and SchemaInitializer to build per-schema DbOperations and to
 * create or clear a topic's tables.
 */
package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;

import java.util.ArrayList;

/**
 * 同步数据的sqlite存储
 */
public interface ISqliteDataManager {

    DbOperation buildDeleteOperation(DBInfoDO schema, String uuid);

    /**
     * Used for rows that carry data; buildDeleteOperation serves rows that do not.
     */
    DbOperation buildInsertAfterDeleteOperation(DBInfoDO schema, String uuid, JSONObject jsonObject);

    ArrayList<DbOperation> buildInsertOperation(DBInfoDO schema, String uuid, JSONObject jsonObject);

    SqliteResult clearData(String schema);

    SqliteResult createTable(String topic, DBInfoDO schema);
}
