/*
 * Provides the CDSSOrm operations on a local SQLite-backed database, both for reflection-mapped
 * entity classes described by EntityTable and for JSON records described by DBMappingProtocol.
 * Reads load the parent rows first, then fill to-one and to-many children in batches keyed by each
 * parent's UUID. Writes run through save and insertRecursive inside a transaction, copying the
 * parent's UUID and user id into every child so that the shared UUID links them. Deletes collect
 * one DbOperation per affected table and apply them together with DbResolver.applyBatch. The
 * saveAndSync and deleteAndSync paths change local rows first, then register an UpwardCallback and
 * send a DataRowDO through SyncFacade, so the remote result reaches the caller's SyncCallback.
 */
package com.milavan.wireless.cdss.orm.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.Transaction;
import com.milavan.wireless.cdss.module.db.TransactionExecutor;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.SyncCallback;
import com.milavan.wireless.cdss.orm.assit.Checker;
import com.milavan.wireless.cdss.orm.assit.Querier;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLStatement;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.DBMappingProtocol;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.MapProperty;
import com.milavan.wireless.cdss.orm.util.ClassUtil;
import com.milavan.wireless.cdss.orm.util.DataUtil;
import com.milavan.wireless.cdss.orm.util.FieldUtil;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level methods that open the database call acquireReference first and releaseReference in a
 * finally block, so the reference count is released even when the work throws.
 */
public class CascadeSQLiteImpl extends CDSSOrm {

    private static final String TAG = CascadeSQLiteImpl.class.getSimpleName();
    /**
     * Upper bound on UUIDs per relation or sub-record query, matching SQLite's long-standing
     * default limit on host parameters per statement; larger key sets are split into partitions of
     * at most this size.
     */
    private static final int MAX_PARAMS_COUNT = 999;

    /**
     * Key added to every JSON row returned by the protocol-based query, holding the table the row
     * came from.
     */
    private static final String PROPERTY_TABLE_NAME = "tableName";

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private CascadeSQLiteImpl(){}

    /**
     * Each call returns a new, separate instance; the lock only serialises calls to this factory.
     */
    public static synchronized CDSSOrm newInstance() {
        return new CascadeSQLiteImpl();
    }


    @Override
    public <T> ArrayList<T> query(Class<T> clazz) {
        // A builder with no conditions selects every row of the class's table, including mapped
        // children.
        QueryBuilder<T> QueryBuilder = new QueryBuilder<T>(clazz);
        return checkTableAndQuery(clazz, QueryBuilder);
    }

    @Override
    public <T> T queryByUUID(long id, Class<T> clazz) {
        return queryByUUID(String.valueOf(id), clazz);
    }

    @Override
    public <T> T queryByUUID(String id, Class<T> clazz) {
        // The lookup matches the class's UUID column against the id, so this finds rows by UUID
        // and not by the numeric key.
        EntityTable entityTable = TableManager.getTable(clazz);
        QueryBuilder<T> QueryBuilder = new QueryBuilder<T>(clazz);
        QueryBuilder.whereEquals(entityTable.getUUIDProperty().column, String.valueOf(id));
        ArrayList<T> models = checkTableAndQuery(clazz, QueryBuilder);

        // When several rows share the UUID, only the first one loaded is returned; when the table
        // is missing or the query fails, the list is empty and the result is null.
        if (!Checker.isEmpty(models)) {
            return models.get(0);
        }
        return null;
    }

    /**
     * Builds the result in two phases: parent rows are read and instantiated first, then every
     * to-one or to-many mapping is filled by a separate query keyed on the parents' UUIDs. A
     * missing table yields an empty list. Any exception is logged, and the rows gathered so far
     * are returned.
     */
    private <T> ArrayList<T> checkTableAndQuery(final Class<T> claxx, QueryBuilder builder) {
        acquireReference();
        final ArrayList<T> results = new ArrayList<T>();
        try {
            final EntityTable table = TableManager.getTable(claxx, false);

            // Returning before opening the database avoids querying a table that has never been
            // created, which would otherwise fail.
            if (!mTableManager.isSQLTableCreated(table.name)) {
                return results;
            }

            Database database = mHelper.getWritableDatabase();

            // Indexes the loaded parents by UUID so that child rows can be routed back to their
            // parent. If two parents share a UUID, the later one replaces the earlier here, so
            // only that one receives children, although both stay in results.
            final HashMap<String, Object> objectById = new HashMap<String, Object>();

            Querier.doQuery(database, builder.createStatement(), new Querier.CursorParser() {
                @Override
                public void parseEachCursor(Database database, DataSet cursor)
                        throws IOException, ClassNotFoundException, IllegalAccessException,
                        InstantiationException, InvocationTargetException {
                    T result = ClassUtil.newInstance(claxx);

                    DataUtil.injectDataToObject(cursor, result, table);
                    results.add(result);
                    Object idValue = FieldUtil.getUUIDKeyObject(table.getUUIDProperty(), result);
                    // The cast requires the UUID field to hold a String; any other type throws,
                    // and the outer catch logs it, leaving the rows already parsed in results.
                    objectById.put((String) idValue, result);
                }
            });

            // Children are loaded only after all parents exist, because the relation queries take
            // the complete set of parent UUIDs at once.
            if (table.mappingList != null && table.mappingList.size() > 0) {
                for (MapProperty mapProperty : table.mappingList) {
                    if (mapProperty.isToOne()) {
                        queryMapToOne(objectById, mapProperty.field, database);
                    } else if (mapProperty.isToMany()) {
                        queryMapToMany(objectById, mapProperty.field, database);
                    }
                }
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "checkTableAndQuery exception", e);
        } finally {
            releaseReference();
        }
        return results;
    }

    @Override
    public <T> long queryCount(Class<T> clazz) {
        QueryBuilder QueryBuilder = new QueryBuilder(clazz);
        // Delegates to the builder-based count, which returns -1 when the table has not been
        // created.
        return queryCount(QueryBuilder);
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        // The entity class comes from the builder, so the builder's conditions and columns decide
        // which rows are read.
        return checkTableAndQuery(builder.getQueryClass(), builder);
    }


    /**
     * Chooses between add and modify from the entity's UUID. An empty or null UUID means a new
     * record. A non-empty UUID first deletes the local row and its mapped child rows, then saves
     * again as a modification. When no schema config matches the table, nothing is saved or sent.
     */
    @Override
    public void saveAndSync(final Object o, final SyncCallback callback) {
        EntityTable entityTable = TableManager.getTable(o);
        SchemaConfigDO config = TopicManager.getInstance().findConfigByTable(entityTable.name);
        if (config == null) {
            CDSSLogger.w(TAG, "saveAndSync cant find config");
            return;
        }
        try {
            final EntityTable table = entityTable;
            Object uuidObject = FieldUtil.getUUIDKeyObject(table.getUUIDProperty(), o);
            // A null UUID field is treated like an empty one, so both take the ADD path.
            final String uuid = uuidObject == null ? "" : uuidObject.toString();
            if (TextUtils.isEmpty(uuid)) {
                handleSaveSync(DataSyncMethod.ADD, o, uuid, table, config, callback);
            } else {
                // Deleting before re-saving clears old child rows in the mapped tables, so
                // children removed from the object do not survive the rewrite.
                delete(uuid, o.getClass());
                handleSaveSync(DataSyncMethod.MODIFY, o, uuid, table, config, callback);
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "saveAndSync exception", e);
        }
    }

    /**
     * Saves locally and, only if the save produced a positive local id, registers the response
     * handler and then sends the row upward. The handler is set before SyncFacade.request so that
     * a reply cannot arrive before a handler exists.
     */
    private void handleSaveSync(final DataSyncMethod syncMethod, final Object o, final String uuid, final EntityTable table, final SchemaConfigDO config, final SyncCallback callback) {
        if (TextUtils.isEmpty(uuid)) {
            // A new record gets a temporary UUID made of "m" followed by the current millisecond
            // count, so insertRecursive, which skips objects without a UUID, will store it.
            String newUuid = "m" + System.currentTimeMillis();
            try {
                FieldUtil.set(table.getUUIDProperty().field, o, newUuid);
            } catch (Exception e) {
                CDSSLogger.e(TAG, "handleSaveSync exception", e);
                return;
            }
        }
        // save returns -1 when the insert fails or the object has no UUID; in that case nothing is
        // sent and the callback is never called.
        final long localId = save(o);
        if (localId > 0) {
            // Serialised after save, so the JSON carries the UUID and key values as they stand
            // once the local insert is done.
            final String json = JSONObject.toJSONString(o);
            DownwardSync.setUpwardCallback(new UpwardCallback() {
                @Override
                public String getLocalId() {
                    return "" + localId;
                }

                @Override
                public String getUUid() {
                    return uuid;
                }

                @Override
                public String getTopic() {
                    return config.getTopic();
                }

                @Override
                public void onCallback(UpwardRequestResponseDataRow upwardRequestResponseDataRow) {
                    try {
                        // On a modify, the local row is already final, so the remote answer is
                        // only passed on to the caller.
                        if (syncMethod == DataSyncMethod.MODIFY) {
                            CDSSLogger.i(TAG, "Modify handleSaveSync remote sync result " +
                                            " uuid:{} ,result:{}", upwardRequestResponseDataRow.uuid,
                                    upwardRequestResponseDataRow.isSuccess);
                            if (callback != null) {
                                if (upwardRequestResponseDataRow.isSuccess) {
                                    callback.onSuccess(upwardRequestResponseDataRow.uuid);
                                } else {
                                    callback.onFail(upwardRequestResponseDataRow.errorCode, upwardRequestResponseDataRow.errorMsg);
                                }
                            }
                        }
                        if (syncMethod == DataSyncMethod.ADD) {
                            CDSSLogger.i(TAG, "Add handleSaveSync remote sync result {} ," +
                                            "result:{}", upwardRequestResponseDataRow.uuid,
                                    upwardRequestResponseDataRow.isSuccess);
                            // On a successful add, the server's UUID replaces the temporary one
                            // and the object is saved again, so the local row and its children
                            // carry the server UUID.
                            if (upwardRequestResponseDataRow.isSuccess) {
                                FieldUtil.set(table.getUUIDProperty().field, o, upwardRequestResponseDataRow.uuid);
                                save(o);
                                if (callback != null) {
                                    callback.onSuccess(upwardRequestResponseDataRow.uuid);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(upwardRequestResponseDataRow.errorCode, upwardRequestResponseDataRow.errorMsg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        CDSSLogger.e(TAG, "saveAndSync", e);
                    }
                }
            });
            DataRowDO dataRowDO = new DataRowDO();
            dataRowDO.data = json;
            dataRowDO.localId = localId + "";
            dataRowDO.method = syncMethod.getMethod();
            dataRowDO.uuid = uuid;
            // The third argument is the current time in milliseconds rendered as a string.
            SyncFacade.request(config.getTopic(), dataRowDO, "" + System.currentTimeMillis());
        }

    }

    /**
     * Deletes the row locally and then asks the server to delete it. Both the UUID and the local
     * key must be present for the upward request; with a UUID but no key, only the local delete
     * happens. When the config lookup fails, -1 is returned without touching the database.
     */
    @Override
    public int deleteAndSync(Object o, SyncCallback callback) {
        EntityTable entityTable = TableManager.getTable(o);
        SchemaConfigDO config = TopicManager.getInstance().findConfigByTable(entityTable.name);
        if (config == null) {
            CDSSLogger.w(TAG, "deleteAndSync cant find config");
            return -1;
        }
        try {
            final EntityTable table = entityTable;
            Object uuidObject = FieldUtil.getUUIDKeyObject(table.getUUIDProperty(), o);
            final String uuid = uuidObject == null ? "" : uuidObject.toString();
            if (TextUtils.isEmpty(uuid)) {
                CDSSLogger.i(TAG, "deleteAndSync not uuid");
            } else {
                Object idObject = FieldUtil.get(table.key.field, o);
                final String localId = idObject == null ? "" : String.valueOf(idObject);
                // The local delete runs before the request is sent, so the local row is gone
                // whatever the server answers.
                delete(uuid, o.getClass());
                if (!TextUtils.isEmpty(localId)) {
                    // The JSON is taken from the in-memory object, which still holds its values
                    // after the row is deleted.
                    final String json = JSONObject.toJSONString(o);
                    DownwardSync.setUpwardCallback(new UpwardCallback() {
                        @Override
                        public String getLocalId() {
                            return localId;
                        }

                        @Override
                        public String getUUid() {
                            return uuid;
                        }

                        @Override
                        public String getTopic() {
                            return config.getTopic();
                        }

                        @Override
                        public void onCallback(UpwardRequestResponseDataRow upwardRequestResponseDataRow) {
                            try {
                                CDSSLogger.i(TAG, "deleteAndSync" + "remote sync result " +
                                                " uuid:{} ,result:{}", upwardRequestResponseDataRow.uuid,
                                        upwardRequestResponseDataRow.isSuccess);
                                if (callback != null) {
                                    if (upwardRequestResponseDataRow.isSuccess) {
                                        callback.onSuccess(upwardRequestResponseDataRow.uuid);
                                    } else {
                                        callback.onFail(upwardRequestResponseDataRow.errorCode, upwardRequestResponseDataRow.errorMsg);
                                    }
                                }

                            } catch (Exception e) {
                                CDSSLogger.e(TAG, "deleteAndSync", e);
                            }
                        }
                    });
                    DataRowDO dataRowDO = new DataRowDO();
                    dataRowDO.data = json;
                    dataRowDO.localId = localId + "";
                    dataRowDO.method = DataSyncMethod.DELETE.getMethod();
                    dataRowDO.uuid = uuid;
                    SyncFacade.request(config.getTopic(), dataRowDO, "" + System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "saveAndSync exception", e);
        }
        return -1;

    }

    /**
     * Counts rows of the builder's table, with or without its where clause. Returns -1 when the
     * table does not exist or the count throws.
     */
    @Override
    public long queryCount(QueryBuilder QueryBuilder) {
        acquireReference();
        long count = -1;

        try {
            if (!mTableManager.isSQLTableCreated(QueryBuilder.getTableName())) {
                return count;
            }

            Database database = mHelper.getWritableDatabase();
            WhereBuilder whereBuilder = QueryBuilder.getwhereBuilder();
            // Without a WhereBuilder, the count has no selection and covers every row in the
            // table.
            if (whereBuilder == null) {
                count = DbResolver.getCount(database, QueryBuilder.getTableName(), null, null);
            } else {
                count = DbResolver.getCount(database, QueryBuilder.getTableName(), whereBuilder.getWhere(), whereBuilder.getWhereArgs());
            }
            return count;
        } catch (Exception e) {
            CDSSLogger.e(TAG, "queryCount exception:", e);
        } finally {
            releaseReference();
        }
        return count;
    }

    /**
     * Runs insertRecursive inside one transaction, so the parent and all its child inserts succeed
     * or fail together. The one-element array lets the anonymous Transaction hand its result back,
     * since a captured local cannot be reassigned. Returns the stored row id, or -1 when nothing
     * was inserted.
     */
    private long save(final Object o) {
        acquireReference();
        final long[] result = {-1};
        try {
            final Database database = mHelper.getWritableDatabase();
            new TransactionExecutor()
                    .execute(database, new Transaction() {
                        @Override
                        public void execute(Database db) throws SQLException {
                            try {
                                result[0] = insertRecursive(o, database);
                            } catch (Exception e) {
                                //Error during insert, rollback
                                throw new SQLException(e);
                            }
                        }
                    });

            return result[0];
        } finally {
            releaseReference();
        }

    }

    @Override
    public boolean save(DBMappingProtocol mappingProtocol, JSON dataObject) {
        // Delegates to saveToLocal, which writes one JSON object or each object of a JSON array in
        // a single batch.
        return saveToLocal(mappingProtocol, dataObject);
    }

    /**
     * Runs a raw SELECT on the protocol's table, keeps only rows whose DORADO_USER_ID equals the
     * current CDSSContext user, and returns them as JSON objects tagged with their table name. The
     * where clause is appended verbatim after the table name, so callers pass the full text
     * including the WHERE keyword. Sub-protocols are then attached to each parent by dorado_uuid.
     */
    @Override
    public JSONArray query(final DBMappingProtocol dbMappingProtocol, String whereclause) {
        acquireReference();
        final JSONArray results = new JSONArray();
        try {
            if (!mTableManager.isSQLTableCreated(dbMappingProtocol.getTableName())) {
                return results;
            }

            Database database = mHelper.getWritableDatabase();

            SQLStatement sqlStatement;
            String defaultSql = "SELECT * FROM " + dbMappingProtocol.getTableName();
            if (!TextUtils.isEmpty(whereclause)) {
                defaultSql += " " + whereclause;
            }
            // The statement has no bound arguments; any values must already be written into the
            // where clause text.
            sqlStatement = new SQLStatement(defaultSql, null);


            Querier.doQuery(database, sqlStatement, new Querier.CursorParser() {
                @Override
                public void parseEachCursor(Database database, DataSet cursor) {
                    String userid = CDSSContext.userId;
                    int userIdIndex = cursor.getColumnIndex("DORADO_USER_ID");
                    String userIdValue = cursor.getString(userIdIndex);
                    // Rows belonging to other users are read but dropped here, so the result holds
                    // only the current user's data.
                    if (userid.equals(userIdValue)) {
                        JSONObject result = new JSONObject();
                        result.put(PROPERTY_TABLE_NAME, dbMappingProtocol.getTableName());
                        DataUtil.injectDataToObject(cursor, result, dbMappingProtocol);
                        results.add(result);
                    }
                }
            });

            // With no parents there is nothing to attach children to, so the sub-record queries
            // are skipped.
            if (results.size() <= 0) {
                return results;
            }

            final Map<String, DBMappingProtocol> subProtocols = dbMappingProtocol.getPropertySubDOMap();
            if (subProtocols != null && subProtocols.size() > 0) {
                final Map<String, JSONObject> jsonObjectById = new HashMap<String, JSONObject>();
                for (JSONObject object : (Iterable<JSONObject>) (Iterable) results) {
                    // Parents are indexed by dorado_uuid; a later row with the same UUID replaces
                    // the earlier one here, and only that one receives sub-records.
                    jsonObjectById.put(object.getString("dorado_uuid"), object);
                }
                String[] keyUUIDs = jsonObjectById.keySet().toArray(new String[0]);
                // Ceiling division. With 2500 UUIDs, 2500 / 999 is 2 with remainder 502, so there
                // are 3 partitions: [0, 999), [999, 1998) and [1998, 2500). With zero UUIDs the
                // count is 0 and no query runs.
                int partitionCount = (keyUUIDs.length / MAX_PARAMS_COUNT) + ((keyUUIDs.length % MAX_PARAMS_COUNT == 0) ? 0 : 1);
                for (int i = 0; i < partitionCount; i++) {
                    int start = i * MAX_PARAMS_COUNT;
                    // The last partition is clamped to the array length, so it can be shorter than
                    // MAX_PARAMS_COUNT.
                    int end = ((i + 1) * MAX_PARAMS_COUNT > keyUUIDs.length ? keyUUIDs.length : (i + 1) * MAX_PARAMS_COUNT);
                    String[] paramBatch = new String[end - start];
                    System.arraycopy(keyUUIDs, start, paramBatch, 0, end - start);
                    querySub(subProtocols, jsonObjectById, paramBatch);
                }
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "checkTableAndQuery exception", e);
        } finally {
            releaseReference();
        }
        return results;
    }

    @Override
    public boolean delete(DBMappingProtocol mappingProtocol, JSON dataObject) {
        // Delegates to deleteFromLocal, which deletes by dorado_uuid only, in the protocol's table
        // and in every sub-protocol table.
        return deleteFromLocal(mappingProtocol, dataObject);
    }

    @Override
    @Deprecated
    public int deleteByUUID(Object o) {
        // Reads the entity's UUID field and deletes by it, together with the mapped child rows. A
        // failed field read leaves strId null, which skips the delete and returns -1.
        EntityTable table = TableManager.getTable(o.getClass());
        String strId = null;
        try {
            strId = String.valueOf(FieldUtil.get(table.getUUIDProperty().field, o));
        } catch (IllegalAccessException e) {
            CDSSLogger.e(TAG, "delete by UUID exception:", e);
        }
        if (!TextUtils.isEmpty(strId)) {
            return delete(strId, o.getClass());
        }
        return -1;
    }

    @Override
    @Deprecated
    public int delete(Object o) {
        // Same as deleteByUUID: removes by UUID rather than by the object's key.
        return deleteByUUID(o);
    }

    /**
     * 插入一条数据
     */
    private long insertRecursive(Object model, Database db) throws IllegalAccessException {
        // Writes the object with insert-or-replace, then its mapped children. Objects whose UUID
        // field is null are not written at all, and -1 is returned.
        long result = -1;
        EntityTable table = TableManager.getTable(model);
        Object idValue = FieldUtil.get(table.getUUIDProperty().field, model);
        if (idValue != null) {
            db.executeInsertOrReplace(table.name, SQLBuilder.buildValues(model));
            // The row id is taken from the entity's own key when that key parses as a positive
            // long, for example "42" gives 42. A non-numeric key is logged, and the id falls back
            // to the last insert id.
            Object generatedId = FieldUtil.getAssignedKeyObject(table.key, model);
            if (generatedId != null) {
                try {
                    result = Long.parseLong(String.valueOf(generatedId));
                } catch (NumberFormatException e) {
                    CDSSLogger.w("DB", "The key type of table " + table.name + " is not Long");
                }
            }
            if (result <= 0) {
                result = DbResolver.getLastInsertId(db, table.name);
            }
            // Children are written after the parent so that they receive the parent's UUID and
            // user id in handleMapping.
            handleMapping(idValue, model, db);
        }

        return result;
    }

    /**
     * Gathers the insert operations for one JSON object, or for each JSONObject in a JSON array,
     * skipping other elements, and applies them all in one batch. An empty array produces an empty
     * batch. Returns whatever applyBatch reports.
     */
    private boolean saveToLocal(DBMappingProtocol mappingProtocol, JSON dataObject) {
        acquireReference();
        try {
            final ArrayList<DbOperation> operations = new ArrayList<DbOperation>();
            if (dataObject instanceof JSONObject) {
                buildSingleInsert(operations, mappingProtocol, (JSONObject) dataObject);
            } else if (dataObject instanceof JSONArray) {
                for (Object object : (JSONArray) dataObject) {
                    if (object instanceof JSONObject) {
                        buildSingleInsert(operations, mappingProtocol, (JSONObject) object);
                    }
                }
            }
            Database db = mHelper.getWritableDatabase();
            return DbResolver.applyBatch(db, operations);
        } finally {
            releaseReference();
        }
    }

    private boolean deleteFromLocal(DBMappingProtocol mappingProtocol, JSON object) {
        acquireReference();
        try {
            Database db = mHelper.getWritableDatabase();
            final ArrayList<DbOperation> operations = new ArrayList<DbOperation>();
            if (object instanceof JSONObject) {
                // Each record is reduced to its dorado_uuid, so the delete matches on the UUID
                // alone, whatever other fields the input carries.
                JSONObject jsonObject = buildUuidJson((JSONObject) object);
                if (jsonObject == null) {
                    return false;
                }
                buildSingleDelete(operations, mappingProtocol, jsonObject);
            } else if (object instanceof JSONArray) {
                for (Object obj : (JSONArray) object) {
                    if (obj instanceof JSONObject) {
                        JSONObject jsonObject = buildUuidJson((JSONObject) obj);
                        if (jsonObject == null) {
                            // A single array element without a dorado_uuid stops the whole call
                            // before any operation is applied, so none of the records are deleted.
                            return false;
                        }
                        buildSingleDelete(operations, mappingProtocol, jsonObject);
                    }
                }
            }
            return DbResolver.applyBatch(db, operations);
        } finally {
            releaseReference();
        }
    }

    /**
     * Returns a new object holding only dorado_uuid, or null when the input lacks a non-empty one.
     */
    private JSONObject buildUuidJson(JSONObject object) {
        String uuidValue = object.getString("dorado_uuid");
        if (TextUtils.isEmpty(uuidValue)) {
            CDSSLogger.i(TAG, "JSON数据没有传入dorado_uuid");
            return null;
        }
        JSONObject result = new JSONObject();
        result.put("dorado_uuid", uuidValue);
        return result;
    }

    /**
     * Loads the rows of every sub-protocol whose UUID is in this batch and attaches them to their
     * parents under the sub-protocol's key. Each sub-query goes through the protocol-based query,
     * so sub-rows are also filtered to the current user and may carry their own nested
     * sub-records.
     */
    private void querySub(Map<String, DBMappingProtocol> subProtocols, Map<String, JSONObject> jsonObjectById, String[] uuidValues) {
        StringBuilder uuidWhere = new StringBuilder();
        for (int i = 0; i < uuidValues.length; i++) {
            // each uuid is written as an escaped SQL string literal
            String uuid = uuidValues[i];
            // Quotes are doubled inside each literal, so a'b becomes 'a''b'; a null UUID is
            // written as the SQL keyword NULL.
            uuidWhere.append(uuid == null ? "NULL" : "'" + uuid.replace("'", "''") + "'");
            if (i < uuidValues.length - 1) {
                uuidWhere.append(",");
            }
        }
        for (String key : subProtocols.keySet()) {
            DBMappingProtocol subDO = subProtocols.get(key);
            // The IN list holds at most one partition of UUIDs, so the statement length is bounded
            // by the batch size.
            JSONArray subJsonArray = query(subDO, "WHERE DORADO_UUID IN (" + uuidWhere.toString() + ")");
            if (subJsonArray != null && subJsonArray.size() > 0) {
                for (JSONObject subJsonObject : (Iterable<JSONObject>) (Iterable) subJsonArray) {
                    String dataUuid = subJsonObject.getString("dorado_uuid");
                    // Protocols marked as array items collect every matching sub-row in a
                    // JSONArray under the key; otherwise each sub-row replaces the previous value,
                    // so the last row read wins.
                    if (subDO.isArrayAsSubItem()) {
                        // The sub-row's dorado_uuid must be one of this batch's parent UUIDs,
                        // which the IN clause ensures, so the parent lookup finds an object.
                        JSONArray objSubJsonArray = (JSONArray) jsonObjectById.get(dataUuid).get(key);
                        if (objSubJsonArray == null) {
                            objSubJsonArray = new JSONArray();
                            jsonObjectById.get(dataUuid).put(key, objSubJsonArray);
                        }
                        objSubJsonArray.add(subJsonObject);
                    } else {
                        jsonObjectById.get(dataUuid).put(key, subJsonObject);
                    }
                }
            }
        }
    }

    private void buildSingleInsert(ArrayList<DbOperation> operations, DBMappingProtocol mappingProtocol, JSONObject jsonObject) {
        // The insert operations, including any for nested sub-records, come from the shared sync
        // processor, keyed by the protocol's topic and the record's dorado_uuid.
        List<DbOperation> insertOps = SchemaContext.getInstance().dbSyncProcessor.buildInsertOperations(mappingProtocol.getTopicName(), jsonObject, jsonObject.getString("dorado_uuid"));
        operations.addAll(insertOps);
    }

    /**
     * Adds one delete for the protocol's table, matching every top-level JSON field that maps to a
     * column, then recurses into each sub-protocol with only the dorado_uuid, so child tables
     * sharing that UUID are cleared too. For {"dorado_uuid":"u1"} with the mapping dorado_uuid to
     * DORADO_UUID, the selection is "DORADO_UUID=? " with args [u1].
     */
    private void buildSingleDelete(ArrayList<DbOperation> operations, DBMappingProtocol mappingProtocol, JSONObject jsonObject) {
        Map<String, String> propertyColumnMap = mappingProtocol.getPropertyColumnMap();
        Map<String, DBMappingProtocol> subDOMap = mappingProtocol.getPropertySubDOMap();
        if (propertyColumnMap != null && propertyColumnMap.size() > 0) {
            StringBuilder whereClause = new StringBuilder();
            List<String> params = new ArrayList<String>();
            int index = 0;
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                String field = entry.getKey();
                // Fields holding sub-records are not columns of this table; their rows are removed
                // by the recursive call below.
                if (subDOMap != null && subDOMap.containsKey(field)) {
                    continue;
                }
                String column = propertyColumnMap.get(field);
                String value = entry.getValue().toString();
                // Fields with no mapped column or an empty value add no condition, so only known,
                // non-empty fields narrow the delete.
                if (TextUtils.isEmpty(column) || TextUtils.isEmpty(value)) {
                    continue;
                }
                // Conditions after the first are joined with AND, so a row must match all of them.
                if (index != 0) {
                    whereClause.append(" AND ");
                }
                whereClause.append(column).append("=? ");
                params.add(value);
                index++;
            }
            String tableName = mappingProtocol.getTableName();
            String deleteClause = whereClause.toString();
            CDSSLogger.i(TAG, String.format("delete from %1$s, where clause: %2$s, args: %3$s", tableName, deleteClause, TextUtils.join(",", params)));
            operations.add(DbOperation.newDelete(tableName).withSelection(deleteClause, params.toArray(new String[0])).build());
        } else {
            CDSSLogger.i(TAG, "DBMappingProtocol没有property和column映射");
        }
        // Sub-protocol deletes run even when this protocol has no column map, because they key
        // only on dorado_uuid.
        if (subDOMap != null && subDOMap.size() > 0) {
            for (Map.Entry<String, DBMappingProtocol> subEntry : subDOMap.entrySet()) {
                DBMappingProtocol subDO = subEntry.getValue();
                JSONObject subJsonObject = new JSONObject();
                subJsonObject.put("dorado_uuid", jsonObject.get("dorado_uuid"));
                buildSingleDelete(operations, subDO, subJsonObject);
            }
        }
    }

    /**
     * 根据ID删除某行数据
     */
    @Override
    public int delete(String idValue, Class modelClass) {
        // Deletes by UUID in the entity's table and in each created table reached by a to-one or
        // to-many mapping, all in one batch. Child rows carry the parent's UUID, so the same value
        // removes them. Returns -1 when the main table is missing or the batch fails, and 1
        // otherwise.
        acquireReference();
        try {
            Database db = mHelper.getWritableDatabase();
            EntityTable table = TableManager.getTable(modelClass);

            if (!mTableManager.isSQLTableCreated(table.name)) {
                return -1;
            }
            final ArrayList<DbOperation> operations = new ArrayList<DbOperation>();
            operations.add(SQLBuilder.buildDeleteOperation(idValue, table));

            if (table.mappingList != null && table.mappingList.size() > 0) {
                for (MapProperty mapProperty : table.mappingList) {
                    if (mapProperty.isToOne() || mapProperty.isToMany()) {
                        EntityTable toTable = TableManager.getTable(getMappedClass(mapProperty.field), false);
                        if (mTableManager.isSQLTableCreated(toTable.name)) {
                            operations.add(SQLBuilder.buildDeleteOperation(idValue, toTable));
                        }
                    }
                }
            }
            return DbResolver.applyBatch(db, operations) ? 1 : -1;
        } finally {
            releaseReference();
        }
    }

    /**
     * 根据查询条件删除
     */
    @Override
    public int delete(WhereBuilder builder) {
        // Selects the matching rows with only the key and UUID columns, then deletes each one by
        // UUID in the main table and in the mapped tables, all in one batch. Returns 1 when the
        // batch succeeds; a failed batch, or any exception, gives -1.
        int result = -1;
        acquireReference();

        try {
            EntityTable table = TableManager.getTable(builder.getTableClass());
            List<Object> o = query(QueryBuilder.create(builder.getTableClass())
                    .columns(new String[]{table.key.column, table.getUUIDProperty().column})
                    .where(builder));
            final ArrayList<DbOperation> operations = new ArrayList<DbOperation>();
            for (Object model : o) {
                if (!mTableManager.isSQLTableCreated(table.name)) {
                    continue;
                }
                String uuidValue = String.valueOf(FieldUtil.get(table.getUUIDProperty().field, model));
                // Child tables are deleted with the same UUID condition, since handleMapping
                // stores the parent's UUID in each child row.
                String whereClause = table.getUUIDProperty().column + "=?";
                String[] whereArgs = new String[]{uuidValue};

                operations.add(DbOperation.newDelete(table.name)
                        .withSelection(whereClause, whereArgs)
                        .build());

                if (table.mappingList != null && table.mappingList.size() > 0) {
                    for (MapProperty mapProperty : table.mappingList) {
                        if (mapProperty.isToOne() || mapProperty.isToMany()) {
                            EntityTable toTable = TableManager.getTable(getMappedClass(mapProperty.field));
                            if (mTableManager.isSQLTableCreated(toTable.name)) {
                                operations.add(DbOperation.newDelete(toTable.name)
                                        .withSelection(whereClause, whereArgs)
                                        .build());
                            }
                        }
                    }
                }
            }
            Database db = mHelper.getWritableDatabase();
            return DbResolver.applyBatch(db, operations) ? 1 : -1;
        } catch (Exception e) {
            CDSSLogger.e(TAG, "delete where exception:", e);
        } finally {
            releaseReference();
        }

        return result;
    }

    /**
     * Copies the parent's UUID and user id into each mapped child before writing it, which is what
     * links parent and child rows. Only one level is written: the children's own mapped fields are
     * not followed. A to-many field that is neither a collection nor an array throws, which rolls
     * back the enclosing transaction in save.
     */
    private void handleMapping(Object idValue, Object model, Database db) throws IllegalAccessException {
        EntityTable table = TableManager.getTable(model);
        Object uuidValue = FieldUtil.get(table.getUUIDProperty().field, model);
        Object keyValue = FieldUtil.get(table.key.field, model);
        // If the UUID field is null, the key value is used as the link value instead.
        if (uuidValue == null) {
            CDSSLogger.w(TAG, "save handleMapping uuidValue is null and set uuidValue = idValue");
            uuidValue = keyValue;
        }
        Object userIdValue = FieldUtil.get(table.getUserIdProperty().field, model);

        if (table.mappingList != null) {
            for (MapProperty mapProperty : table.mappingList) {
                if (mapProperty.isToOne()) {
                    //OneToOne
                    Object item = FieldUtil.get(mapProperty.field, model);
                    if (item == null) {
                        continue;
                    }
                    EntityTable fieldEntityTable = TableManager.getTable(mapProperty.field.getType());
                    FieldUtil.set(fieldEntityTable.getUUIDProperty().field, item, uuidValue);
                    FieldUtil.set(fieldEntityTable.getUserIdProperty().field, item, userIdValue);
                    handleMapToOne(item, db);
                } else if (mapProperty.isToMany()) {
                    Object item = FieldUtil.get(mapProperty.field, model);
                    if (item == null) {
                        continue;
                    }
                    if (ClassUtil.isCollection(mapProperty.field.getType())) {

                        Class<?> fieldEntityClass = FieldUtil.getGenericType(mapProperty.field);
                        EntityTable fieldEntityTable = TableManager.getTable(fieldEntityClass);
                        Collection coll = (Collection) item;
                        for (Object coItem : coll) {
                            //1.dorado_uuid
                            FieldUtil.set(fieldEntityTable.getUUIDProperty().field, coItem, uuidValue);
                            //2.dorado_user_id
                            FieldUtil.set(fieldEntityTable.getUserIdProperty().field, coItem, userIdValue);
                        }
                        //3.保存子项，并且关联到本项
                        handleMapToMany(coll, db);
                    } else if (ClassUtil.isArray(mapProperty.field.getType())) {
                        //array
                        Class<?> fieldEntityClass = FieldUtil.getComponentType(mapProperty.field);

                        EntityTable fieldEntityTable = TableManager.getTable(fieldEntityClass);

                        // A primitive component type would fail this Object[] cast, so array
                        // relations need an object element type.
                        for (Object arrItem : (Object[]) item) {
                            FieldUtil.set(fieldEntityTable.getUUIDProperty().field, arrItem, uuidValue);
                            FieldUtil.set(fieldEntityTable.getUserIdProperty().field, arrItem, userIdValue);
                        }
                        // Arrays.asList gives a list view over the same elements, so the UUIDs and
                        // user ids set above are what get stored.
                        handleMapToMany(Arrays.asList((Object[]) item), db);
                    } else {
                        throw new RuntimeException("OneToMany and ManyToMany Relation, you must use collection or array object");
                    }

                }
            }
        }
    }

    /**
     * A null child is ignored; otherwise the child is written with insert-or-replace into its own
     * table.
     */
    private void handleMapToOne(Object otherModel, Database db) {
        if (otherModel == null) {
            return;
        }
        EntityTable table = TableManager.getTable(otherModel);
        db.executeInsertOrReplace(table.name, SQLBuilder.buildValues(otherModel));
    }

    /**
     * An empty or null collection only logs a warning. Each element is looked up by its own
     * runtime class, so mixed element types go to their own tables.
     */
    private void handleMapToMany(Collection otherModels, Database db) {
        if (Checker.isEmpty(otherModels)) {
            CDSSLogger.w(TAG, "handleMapToMany coll is empty");
            return;
        }

        for (Object obj : otherModels) {
            EntityTable table = TableManager.getTable(obj);

            db.executeInsertOrReplace(table.name, SQLBuilder.buildValues(obj));
        }
    }

    /**
     * Resolves the entity class behind a relation field: the generic element type for a
     * collection, the component type for an array, or the field's own type otherwise.
     */
    private static Class<?> getMappedClass(Field field) {
        if (Collection.class.isAssignableFrom(field.getType())) {
            return FieldUtil.getGenericType(field);
        } else if (field.getType().isArray()) {
            return FieldUtil.getComponentType(field);
        }
        return field.getType();
    }

    /**
     * Loads the child rows whose UUID matches the parents, batch by batch, and sets each child on
     * its parent. When several children share a UUID, the last one loaded overwrites the field.
     * Parents with no matching child keep their current field value.
     */
    private void queryMapToOne(HashMap<String, Object> objectById, Field field, Database database) throws IllegalAccessException {
        EntityTable mappedTable = TableManager.getTable(field.getType());
        if (!mTableManager.isSQLTableCreated(mappedTable.name)) {
            return;
        }
        String[] keyUUIDs = objectById.keySet().toArray(new String[0]);

        int partitionCount = (keyUUIDs.length / MAX_PARAMS_COUNT) + ((keyUUIDs.length % MAX_PARAMS_COUNT == 0) ? 0 : 1);
        for (int i = 0; i < partitionCount; i++) {
            int start = i * MAX_PARAMS_COUNT;
            int end = ((i + 1) * MAX_PARAMS_COUNT > keyUUIDs.length ? keyUUIDs.length : (i + 1) * MAX_PARAMS_COUNT);
            String[] paramBatch = new String[end - start];
            System.arraycopy(keyUUIDs, start, paramBatch, 0, end - start);

            SQLStatement sqlStatement = SQLBuilder.buildQueryRelationSql(mappedTable, paramBatch);

            // Child rows are read as instances of the mapped table's class, so the UUID read below
            // uses that table's UUID property.
            ArrayList<?> subResults = sqlStatement.query(database, mappedTable.claxx);
            for (Object sub : subResults) {
                //get uuid value
                Object UuidValue = FieldUtil.getUUIDKeyObject(mappedTable.getUUIDProperty(), sub);
                Object parent = objectById.get((String) UuidValue);
                FieldUtil.set(field, parent, sub);
            }
        }

    }

    @SuppressWarnings("unchecked")
    private void queryMapToMany(HashMap<String, Object> objectById, Field field, Database database) throws IllegalAccessException, InstantiationException {
        Class<?> mappedClass = null;
        if (Collection.class.isAssignableFrom(field.getType())) {
            mappedClass = FieldUtil.getGenericType(field);
        } else if (field.getType().isArray()) {
            mappedClass = FieldUtil.getComponentType(field);
        } else {
            throw new RuntimeException("OneToMany and ManyToMany Relation, you must use collection or array object");
        }

        EntityTable mappedTable = TableManager.getTable(mappedClass);
        if (!mTableManager.isSQLTableCreated(mappedTable.name)) {
            return;
        }
        String[] keyUUIDs = objectById.keySet().toArray(new String[0]);

        int partitionCount = (keyUUIDs.length / MAX_PARAMS_COUNT) + ((keyUUIDs.length % MAX_PARAMS_COUNT == 0) ? 0 : 1);
        for (int i = 0; i < partitionCount; i++) {
            int start = i * MAX_PARAMS_COUNT;
            int end = ((i + 1) * MAX_PARAMS_COUNT > keyUUIDs.length ? keyUUIDs.length : (i + 1) * MAX_PARAMS_COUNT);
            String[] paramBatch = new String[end - start];
            System.arraycopy(keyUUIDs, start, paramBatch, 0, end - start);

            SQLStatement sqlStatement = SQLBuilder.buildQueryRelationSql(mappedTable, paramBatch);

            ArrayList<?> subResults = sqlStatement.query(database, mappedTable.claxx);

            // Groups are rebuilt per batch, which works because every parent UUID falls in exactly
            // one batch.
            HashMap<String, Collection> collMap = new HashMap<String, Collection>();

            for (Object sub : subResults) {
                //get uuid value
                Object idValue = FieldUtil.getUUIDKeyObject(mappedTable.getUUIDProperty(), sub);
                if (collMap.containsKey(idValue)) {
                    Collection coll = collMap.get(idValue);
                    coll.add(sub);
                } else {
                    // The collection type comes from the field itself, so a field declared as a
                    // List or a Set gets a matching instance.
                    Collection coll = (Collection) ClassUtil.newCollectionForField(field);
                    coll.add(sub);
                    collMap.put((String) idValue, coll);
                }
            }

            if (Collection.class.isAssignableFrom(field.getType())) {
                // Every parent in the batch is assigned, including those whose collMap lookup is
                // null.
                for (String key : paramBatch) {
                    Object parent = objectById.get(key);
                    //collection
                    FieldUtil.set(field, parent, collMap.get(key));
                }
            } else if (field.getType().isArray()) {
                for (String key : paramBatch) {
                    Object parent = objectById.get(key);
                    Collection childCollection = collMap.get(key);
                    if (childCollection != null) {
                        // toArray yields an Object[], so the array field must be able to hold the
                        // value FieldUtil.set assigns.
                        FieldUtil.set(field, parent, childCollection.toArray());
                    }
                }
            }

        }
    }
}
