/*
 * Creates SQLite tables for sync topics whose table definitions arrive as JSON, then records the
 * outcome in topic state held by TopicManager. initSchemaDB walks the topics, skips those already
 * set up, parses each definition into DBInfoDO entries and hands them to initSchemaDBByTopic,
 * which creates the tables through the injected ISqliteDataManager. Successfully created topics
 * are marked initialized and saved back through TopicManager. The results are finally reported to
 * an InitDBCallback.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

public class SchemaInitializer {

    /**
     * For input that is not empty, each method is called exactly once per run, initSuccess first,
     * and either list may be empty.
     */
    public interface InitDBCallback {
        void initSuccess(List<SyncTopicDO> successTopicList);
        void initFail(List<SyncTopicDO> failTopicList);
    }

    private ISqliteDataManager iSqliteDataManager;

    public SchemaInitializer(ISqliteDataManager iSqliteDataManager) {
        this.iSqliteDataManager = iSqliteDataManager;
    }

    /**
     * Attempts every table even after one fails, so success is true only if all creations succeed,
     * and an empty list counts as success; e.g. three entries with the second failing still make
     * three createTable calls and yield false.
     */
    private SchemaConfigDO initSchemaDBByTopic(SyncTopicDO syncTopicDO, List<DBInfoDO> dbInfoList) {

        SchemaConfigDO configDO = new SchemaConfigDO();
        configDO.setVersion(syncTopicDO.version);
        configDO.setTopic(syncTopicDO.topic);
        configDO.setStoreType(syncTopicDO.storeType);
        configDO.setDbInfoList(dbInfoList);

        boolean isSuccess = true;
        for (DBInfoDO tmpDBInfo : dbInfoList) {
            SqliteResult sqliteResult = iSqliteDataManager.createTable(syncTopicDO.topic, tmpDBInfo);

            if (!sqliteResult.isSuccess()) {
                isSuccess = false;
                CDSSLogger.w("DB", "createTable fail {}", syncTopicDO.topic);
            }
        }
        configDO.setSuccess(isSuccess);
        return configDO;
    }

    public void initSchemaDB(List<SyncTopicDO> syncTopicList, InitDBCallback callback) {
        // No callback fires on null or empty input.
        if (syncTopicList == null || syncTopicList.isEmpty()) {
            return;
        }

        List<SchemaConfigDO> configDOList = new ArrayList<>();
        List<SyncTopicDO> successTopicList = new ArrayList<>();
        List<SyncTopicDO> failTopicList = new ArrayList<>();

        for (SyncTopicDO tmpTopic : syncTopicList) {
            // Topics without table definitions appear in neither result list.
            if (TextUtils.isEmpty(tmpTopic.dbInfo)) {
                continue;
            }
            SchemaConfigDO tmpConfig = TopicManager.getInstance().findConfigByTopic(tmpTopic.topic);
            // A stored successful config counts as success without recreating tables or touching
            // topic state.
            if(tmpConfig != null && tmpConfig.isSuccess()) {
                successTopicList.add(tmpTopic);
                CDSSLogger.w("DB", "{} DB has been initialized", tmpTopic.topic);
                continue;
            }

            List<DBInfoDO> tmpDBList;
            try {
                tmpDBList = JSON.parseArray(tmpTopic.dbInfo, DBInfoDO.class);
            } catch (Exception e) {
                CDSSLogger.e("DB", "parse syncTopicDO.dbInfo e" + tmpTopic.topic, e);
                // Unparseable definitions are logged and left out of both result lists.
                continue;
            }

            SchemaConfigDO tmpDO = initSchemaDBByTopic(tmpTopic, tmpDBList);
            if(tmpDO == null) {
                CDSSLogger.w("DB", "initSchemaDBByTopic configDo is empty {}", tmpTopic.topic);
                continue;
            }

            configDOList.add(tmpDO);
            if(tmpDO.isSuccess()) {
                CDSSLogger.i("DB", "DB init success " + tmpTopic.topic);
                // The topic is counted as successful before the lookup below, so a missing model
                // still reports success but leaves topic state unchanged.
                successTopicList.add(tmpTopic);

                TopicModel topicModel = TopicManager.getInstance().getTopic(tmpTopic.topic);
                if(topicModel == null) {
                    CDSSLogger.reportLog("topic_null_schema");
                    continue;
                }
                if (topicModel.topicDO == null) {
                    CDSSLogger.reportLog("topicdo_null_schema");
                    continue;
                }
                // Marks the topic initialized as a DB store, takes the remote sequence and resets
                // the local one to "0" before persisting.
                topicModel.topicDO.initStatus = 1;
                topicModel.topicDO.storeType = SchemaConfigDO.DB_STORE;
                topicModel.topicDO.remoteSequence = tmpTopic.sequence;
                topicModel.topicDO.localSequence = "0";
                topicModel.dbSchemaConfig = tmpDO;
                TopicManager.getInstance().updateTopic(topicModel);
            } else {
                CDSSLogger.w("DB", "DB init failed " + tmpTopic.topic);
                failTopicList.add(tmpTopic);
            }
        }
        // The callback must be non-null here.
        callback.initSuccess(successTopicList);
        callback.initFail(failTopicList);
    }
}
