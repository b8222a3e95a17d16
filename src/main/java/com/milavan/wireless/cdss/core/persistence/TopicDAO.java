/*
 * Persists topics and the app version in the sync database. Topic rows map to a TopicModel, made
 * of a TopicDO plus a schema config stored as JSON text, and the key-value table holds the app
 * version. Each method gets the database through DoradoSQLiteOpenHelper with
 * CDSSContext.appContext, and the first helper construction calls getApplicationContext on that
 * context, so it must be set first. Failure paths log, then return an empty list, false or null.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicDO;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * topic信息的存储
 */
public class TopicDAO {

    private static final String TAG = "TopicDAO";
    private static final String KEY_APP_VERSION = "app_version";

    /**
     * Fetched on every call; the helper is a singleton, so the same database object comes back.
     */
    private Database db() {
        return DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
    }

    private static ContentValues toValues(TopicModel topicModel) {
        TopicDO topicDO = topicModel.topicDO;
        ContentValues values = new ContentValues();
        values.put("topic", topicDO.topic);
        values.put("version", topicDO.version);
        values.put("local_sequence", topicDO.localSequence);
        values.put("remote_sequence", topicDO.remoteSequence);
        // Stored as 1 or 0 and read back as equal to 1, so any other stored value reads as false.
        values.put("need_login", topicDO.needLogin ? 1 : 0);
        values.put("init_status", topicDO.initStatus);
        values.put("store_type", topicDO.storeType);
        // A missing config is stored as SQL NULL; otherwise it is JSON text that fromDataSet
        // parses back.
        values.put("schema_config", topicModel.dbSchemaConfig == null ? null : JSON.toJSONString(topicModel.dbSchemaConfig));
        return values;
    }

    private static TopicModel fromDataSet(DataSet dataSet) {
        TopicDO topicDO = new TopicDO();
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        topicDO.topic = dataSet.getString(dataSet.getColumnIndex("topic"));
        topicDO.version = dataSet.getString(dataSet.getColumnIndex("version"));
        topicDO.localSequence = dataSet.getString(dataSet.getColumnIndex("local_sequence"));
        topicDO.remoteSequence = dataSet.getString(dataSet.getColumnIndex("remote_sequence"));
        topicDO.needLogin = dataSet.getInt(dataSet.getColumnIndex("need_login")) == 1;
        topicDO.initStatus = dataSet.getInt(dataSet.getColumnIndex("init_status"));
        topicDO.storeType = dataSet.getInt(dataSet.getColumnIndex("store_type"));
        TopicModel topicModel = new TopicModel();
        topicModel.topicDO = topicDO;
        String config = dataSet.getString(dataSet.getColumnIndex("schema_config"));
        // An empty or unparsable config leaves dbSchemaConfig null. A parse error is logged with
        // the topic name, and the row is still returned.
        if (!TextUtils.isEmpty(config)) {
            try {
                topicModel.dbSchemaConfig = JSON.parseObject(config, SchemaConfigDO.class);
            } catch (Exception e) {
                CDSSLogger.e(TAG, "parse schema config fail, topic " + topicDO.topic, e);
            }
        }
        return topicModel;
    }

    public List<TopicModel> getTopicList() {
        List<TopicModel> result = new ArrayList<>();
        Database db = db();
        if (db == null) {
            return result;
        }
        DataSet dataSet = null;
        try {
            // Reads the whole table in no set order. An exception during iteration returns the
            // rows read so far.
            dataSet = db.executeQuery("SELECT * FROM " + DoradoSQLiteOpenHelper.TABLE_TOPIC, null);
            while (dataSet != null && dataSet.next()) {
                result.add(fromDataSet(dataSet));
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "getTopicList fail", e);
        } finally {
            // Closed on every path, including after an exception.
            if (dataSet != null) {
                dataSet.close();
            }
        }
        return result;
    }

    public boolean save(TopicModel topicModel) {
        Database db = db();
        if (db == null || topicModel == null || topicModel.topicDO == null) {
            return false;
        }
        try {
            // Insert-or-replace is keyed on the topic primary key, so saving topic "a" twice
            // leaves one row holding the second values. A non-negative result counts as success.
            return db.executeInsertOrReplace(DoradoSQLiteOpenHelper.TABLE_TOPIC, toValues(topicModel)) >= 0;
        } catch (Exception e) {
            CDSSLogger.e(TAG, "save topic fail", e);
            return false;
        }
    }

    public boolean update(TopicModel topicModel) {
        // Identical to save, so updating a topic that is not stored inserts it.
        return save(topicModel);
    }

    public void remove(TopicModel topicModel) {
        Database db = db();
        if (db == null || topicModel == null || topicModel.topicDO == null) {
            return;
        }
        // Deletes only the row whose topic matches, passing the name as a bound parameter.
        DbResolver.apply(db, DbOperation.newDelete(DoradoSQLiteOpenHelper.TABLE_TOPIC)
                .withSelection("topic=?", new String[]{topicModel.topicDO.topic}).build());
    }

    public void clear() {
        Database db = db();
        if (db == null) {
            return;
        }
        // No selection, so every topic row is deleted; the key-value table is left untouched.
        DbResolver.apply(db, DbOperation.newDelete(DoradoSQLiteOpenHelper.TABLE_TOPIC).build());
    }

    public String getAppVersion() {
        Database db = db();
        if (db == null) {
            return null;
        }
        DataSet dataSet = null;
        try {
            dataSet = db.executeQuery("SELECT v FROM " + DoradoSQLiteOpenHelper.TABLE_KV + " WHERE k=?",
                    new String[]{KEY_APP_VERSION});
            if (dataSet != null && dataSet.next()) {
                // Column 0 is v, the only column selected. A missing key falls through to null.
                return dataSet.getString(0);
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "getAppVersion fail", e);
        } finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }
        return null;
    }

    public void saveAppVersion(String appVersion) {
        Database db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("k", KEY_APP_VERSION);
        values.put("v", appVersion);
        // Insert-or-replace on the primary key k keeps a single app-version row, and each save
        // overwrites it.
        db.executeInsertOrReplace(DoradoSQLiteOpenHelper.TABLE_KV, values);
    }
}
