/*
 * Applies downstream data rows for a topic to the sync database. handleDataSync looks up the
 * topic's schema list through TopicManager. It turns each row into one delete or
 * delete-then-insert operation per schema using the injected ISqliteDataManager. It then runs them
 * all as one batch through DbResolver and reports the outcome to SyncMonitor.
 * buildInsertOperations only builds the operations for a locally created row and leaves running
 * them to the caller.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 把下行的数据行按topic的schema写入同步数据库
 */
public class DBSyncProcessor {

    private static final String TAG = "DB_SYNC_DATA";

    private final ISqliteDataManager sqliteDataManager;

    public DBSyncProcessor(ISqliteDataManager sqliteDataManager) {
        this.sqliteDataManager = sqliteDataManager;
    }

    /**
     * Returns null when the topic has no config or the config has no db info list; both callers
     * treat that as having no schema.
     */
    private static List<DBInfoDO> getSchemas(String topic) {
        SchemaConfigDO config = TopicManager.getInstance().findConfigByTopic(topic);
        if (config == null || config.getDbInfoList() == null) {
            return null;
        }
        return config.getDbInfoList();
    }

    /**
     * @return 数据是否全部写入成功
     */
    public boolean handleDataSync(UpdateInfoDO updateInfo) {
        List<DBInfoDO> schemas = getSchemas(updateInfo.topic);
        if (schemas == null) {
            CDSSLogger.w(TAG, "Topic {} has no schema", updateInfo.topic);
            // A topic without a schema is reported as DBERROR and nothing is written.
            SyncMonitor.getInstance().setTopicDataActResult(updateInfo, false, SyncMonitor.MSGCODE.DBERROR);
            return false;
        }
        ArrayList<DbOperation> operations = new ArrayList<>();
        for (DataRowDO row : updateInfo.childList) {
            // Rows without a uuid are skipped, because every operation is keyed by uuid.
            if (row == null || TextUtils.isEmpty(row.uuid)) {
                continue;
            }
            DataSyncMethod method = DataSyncMethod.get(row.method);
            JSONObject json = null;
            // DELETE rows are never parsed, so json stays null and they become deletes. A row with
            // any other method but empty data also ends up as a delete.
            if (method != DataSyncMethod.DELETE) {
                try {
                    json = TextUtils.isEmpty(row.data) ? null : JSON.parseObject(row.data);
                } catch (Exception e) {
                    CDSSLogger.e(TAG, "parse data row fail, uuid " + row.uuid, e);
                    // One unparsable row aborts the whole update before anything is written, and
                    // the failure is reported as PARSEERROR.
                    SyncMonitor.getInstance().setTopicDataActResult(updateInfo, false, SyncMonitor.MSGCODE.PARSEERROR);
                    return false;
                }
            }
            for (DBInfoDO schema : schemas) {
                // Each row yields one operation per schema, so three rows against two schemas give
                // up to six operations; null operations from the manager are dropped.
                DbOperation operation = json == null
                        ? sqliteDataManager.buildDeleteOperation(schema, row.uuid)
                        : sqliteDataManager.buildInsertAfterDeleteOperation(schema, row.uuid, json);
                if (operation != null) {
                    operations.add(operation);
                }
            }
        }
        // All operations share one transaction, so either the whole update is stored or none of it
        // is; an empty list counts as success.
        boolean success = DbResolver.applyBatch(SyncDataSQLiteOpenHelper.getInstance().getWritableDatabase(), operations);
        SyncMonitor.getInstance().setTopicDataActResult(updateInfo, success,
                success ? SyncMonitor.MSGCODE.SUCCESS : SyncMonitor.MSGCODE.DBERROR);
        return success;
    }

    /**
     * 本地新增一条数据时需要的插入操作
     */
    public List<DbOperation> buildInsertOperations(String topic, JSONObject jsonObject, String uuid) {
        List<DbOperation> operations = new ArrayList<>();
        List<DBInfoDO> schemas = getSchemas(topic);
        if (schemas == null) {
            CDSSLogger.w(TAG, "Topic {} has no schema", topic);
            return operations;
        }
        for (DBInfoDO schema : schemas) {
            // Each schema may contribute several operations and null lists are ignored; an unknown
            // topic gives an empty list rather than null.
            List<DbOperation> ops = sqliteDataManager.buildInsertOperation(schema, uuid, jsonObject);
            if (ops != null) {
                operations.addAll(ops);
            }
        }
        return operations;
    }
}
