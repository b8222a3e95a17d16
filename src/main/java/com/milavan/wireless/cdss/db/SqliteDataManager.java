/*
 * Builds DbOperation objects that insert and delete sync rows, and runs table DDL against the
 * shared sync database. To build inserts, a record goes through SqlExecuteTransfer.renderData,
 * which may split it into several rows; each row is stamped with the record's uuid and the current
 * CDSSContext.userId and turned into ContentValues by SqlGenerater. Deletes, including the delete
 * half of insert-after-delete, select rows by that same uuid and user id pair, so a row stored
 * under another user id is not matched. createTable drops and recreates a table and adds an index
 * for main tables. All SQL goes through executeSql, which maps each outcome to a SqliteResult
 * constant.
 */
package com.milavan.wireless.cdss.db;

import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants.USER_ID_FIELD_ALIAS;
import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants.UUID_FIELD_ALIAS;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.db.sqlite.SqlExecuteTransfer;
import com.milavan.wireless.cdss.db.sqlite.SqlGenerater;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SqliteDataManager implements ISqliteDataManager {

    /**
     * 将sys 字段加入jsonobject中
     * @param uuid
     * @param jsonObject
     */
    private static void addSysValue(String uuid, JSONObject jsonObject) {
        // These keys are the aliases that SqlGenerater uses as col_map_rule for its system
        // columns, so generateValues picks these values up for the DORADO_UUID and DORADO_USER_ID
        // columns.
        jsonObject.put(UUID_FIELD_ALIAS,uuid);
        jsonObject.put(USER_ID_FIELD_ALIAS, CDSSContext.userId);
    }

    /**
     * 需要被删除的SQL
     *
     * @param schema
     * @param uuid
     * @return
     */
    @Override
    public DbOperation buildDeleteOperation(DBInfoDO schema, String uuid) {
        // Returns null instead of an operation on invalid input, so callers must check the result.
        if (schema == null) {
            CDSSLogger.w("DB", "deleteData param invalid. schema is null");
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w("DB", "deleteData param invalid. uuid is empty");
            return null;
        }

        // The aliases are lower-case, while the columns are created as DORADO_UUID and
        // DORADO_USER_ID. SQLite compares identifiers case-insensitively, so this selection still
        // matches those columns.
        String deleteSelection = UUID_FIELD_ALIAS + "=? AND " + USER_ID_FIELD_ALIAS + "=?";
        String[] args = {uuid, CDSSContext.userId};

        return DbOperation.newDelete(schema.tbl_name)
                .withSelection(deleteSelection, args)
                .build();
    }

    /**
     * 需要insert的sql语句
     *
     * @param schema
     * @param uuid
     * @param jsonObject
     * @return
     */
    @Override
    public DbOperation buildInsertAfterDeleteOperation(DBInfoDO schema, String uuid, JSONObject jsonObject) {
        if (schema == null) {
            CDSSLogger.w("DB", "insertData after delete param invalid. schema is null");
            return null;
        }
        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w("DB", "insertData after delete param invalid. uuid is empty");
            return null;
        }
        if (jsonObject == null) {
            CDSSLogger.w("DB", "insertData after delete param invalid. jsonObject is null");
            return null;
        }

        String selection = UUID_FIELD_ALIAS + "=? AND " + USER_ID_FIELD_ALIAS + "=?";
        String[] args = {uuid, CDSSContext.userId};
        // May hold several inserts when the record's array field expands into multiple rows. All
        // of them run after the single delete of the uuid and user id pair.
        ArrayList<DbOperation> subOperations = buildInsertOperation(schema, uuid, jsonObject);

        return DbOperation.newInsertAfterDelete(schema.tbl_name)
                .withSelection(selection, args)
                .withSubOperations(subOperations)
                .build();
    }

    @Override
    public ArrayList<DbOperation> buildInsertOperation(DBInfoDO schema, String uuid, JSONObject jsonObject) {
        if (schema == null) {
            CDSSLogger.w("DB", "insertData param invalid. schema is null");
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w("DB", "insertData param invalid. uuid is empty");
            return null;
        }

        if (jsonObject == null) {
            CDSSLogger.w("DB", "insertData param invalid. jsonObject is null");
            return null;
        }

        // Both arguments were checked for null above, so renderData returns a result here rather
        // than null.
        SqlExecuteData data = SqlExecuteTransfer.renderData(schema, jsonObject);
        return batchInsertOperation(schema.tbl_name, schema, uuid, data.jsonObject);
    }

    private ArrayList<DbOperation> batchInsertOperation(String tbl,DBInfoDO schema,String uuid,List<JSONObject> jsonObjectList) {
        ArrayList<DbOperation> operationArrayList = new ArrayList<>();
        // addSysValue writes into each rendered row before generateValues reads it; in the reverse
        // order generateValues would find no uuid or user id keys. Example: a record whose array
        // has two items yields two insert operations that carry the same uuid.
        for (JSONObject tmpJson : jsonObjectList) {
            addSysValue(uuid, tmpJson);
            ContentValues values = SqlGenerater.generateValues(schema, tmpJson);
            DbOperation operation= DbOperation.newInsert(tbl).withValues(values).build();
            operationArrayList.add(operation);
        }
        return operationArrayList;
    }

    @Override
    public SqliteResult clearData(String schema) {
        return null;
    }

    @Override
    public synchronized SqliteResult createTable(String topic, DBInfoDO schema) {
        String tbl = schema.tbl_name;
        String dropSQL = "DROP TABLE IF EXISTS " + quoteIdentifier(tbl) + ";";
        SqliteResult sqliteResult = executeSql(dropSQL);
        if (!sqliteResult.isSuccess()) {
            AlarmMonitor.addFailTrack("3003", "drop table " + tbl + " e");
        }
        String sql = SqlGenerater.generateCreateTbSql(tbl, schema);
        sqliteResult = executeSql(sql);
        if (sqliteResult.isSuccess() && schema.is_main_table) {
            String indexSql = SqlGenerater.generateCreateIndexSql(tbl);
            executeSql(indexSql);
        }
        return sqliteResult;
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any quote inside it, so my"tbl becomes
        // "my""tbl". A null name becomes "null".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    private SqliteResult executeSql(String sql) {
        // Fetches the writable database on every call. A null database yields EXCEPTION and a
        // SQLException yields FAIL, and both raise a 3003 alarm; otherwise the result is SUCCESS.
        SyncDataSQLiteOpenHelper businessOpenHelper = SyncDataSQLiteOpenHelper.getInstance();
        Database sqLiteDatabase = businessOpenHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            CDSSLogger.i("DB", "w@" + "businessOpenHelper.getWritableDatabase is null");
            AlarmMonitor.addFailTrack("3003", "database is null|" + CDSSContext.userId);
            return SqliteResult.EXCEPTION;
        }

        try {
            sqLiteDatabase.executeSql(sql);
        } catch (SQLException e) {
            CDSSLogger.w("DB", "Execute failed. SQL: " + sql, e);
            AlarmMonitor.addFailTrack("3003", "SQL:" + sql);
            return SqliteResult.FAIL;
        }

        return SqliteResult.SUCCESS;
    }
}
