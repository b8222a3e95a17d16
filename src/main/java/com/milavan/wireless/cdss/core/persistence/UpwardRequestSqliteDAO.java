/*
 * Stores and reads pending upward request records in the SQLite table user_data_upload_snapshot,
 * through a lazily created singleton that holds one shared open helper. Queries, deletes and
 * status updates all turn an UpwardRequestOption into a parameterised where clause through
 * buildWhereClause, whose user_id filter is always present. Saves insert a list of records inside
 * one transaction and report which ones were stored. Rows read back are mapped to UpwardRequestDO
 * by buildUpwardRequestDO. Every public operation brackets its work with acquireReference and
 * releaseReference from SQLiteClosable, and onAllReferencesReleased closes the open helper when
 * the count reaches zero.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.Transaction;
import com.milavan.wireless.cdss.module.db.TransactionExecutor;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上行请求数据的sqlite数据库实现
 */
public class UpwardRequestSqliteDAO extends SQLiteClosable implements UpwardRequestDAO {

    private static final String TAG = UpwardRequestSqliteDAO.class.getSimpleName();
    private static UpwardRequestDAO instance = null;
    /**
     * Set to null by onAllReferencesReleased after closing. Public methods dereference it without
     * a null check, so they must not run after the reference count has reached zero.
     */
    private DoradoSQLiteOpenHelper doradoSQLiteOpenHelper = null;


    /**
     * Private so that instances come only from getInstance. The helper is fetched with the
     * application context held in CDSSContext, which must already be set.
     */
    private UpwardRequestSqliteDAO() {
        doradoSQLiteOpenHelper = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext);
    }


    /**
     * Reads one row at the current cursor position by column name. Any exception, for example a
     * missing column, is logged and yields null. queryUpwardRequestList then skips that row
     * instead of failing the whole query.
     */
    private UpwardRequestDO buildUpwardRequestDO(DataSet dataSet) {
        UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
        try {
            upwardRequestDO.id = dataSet.getLong(dataSet.getColumnIndex("id"));
            upwardRequestDO.gmtCreate = dataSet.getLong(dataSet.getColumnIndex("gmt_create"));
            upwardRequestDO.gmtModified = dataSet.getLong(dataSet.getColumnIndex("gmt_modified"));
            upwardRequestDO.userId = dataSet.getString(dataSet.getColumnIndex("user_id"));
            upwardRequestDO.localId = dataSet.getString(dataSet.getColumnIndex("local_id"));
            upwardRequestDO.topic = dataSet.getString(dataSet.getColumnIndex("topic"));
            upwardRequestDO.uuid = dataSet.getString(dataSet.getColumnIndex("uuid"));
            upwardRequestDO.data = dataSet.getString(dataSet.getColumnIndex("data"));
            upwardRequestDO.method = dataSet.getInt(dataSet.getColumnIndex("method"));
            upwardRequestDO.status = dataSet.getInt(dataSet.getColumnIndex("status"));
        } catch (Exception e) {
            CDSSLogger.e("UPWARD", "UpwardRequestSqliteDAO.buildUpwardRequestDO fail", e);
            upwardRequestDO = null;
        }
        return upwardRequestDO;
    }


    /**
     * Builds the clause text and the argument array in two separate passes that test the same
     * conditions in the same order, so each placeholder lines up with its argument. Any new filter
     * must be added to both passes at the same position. For example, userId "u", topic "t", id
     * -1, idList [3,5], an unmapped method, an invalid status and gmtCreateBefore 0 give "user_id=
     * ?  and topic= ?  and id in (?,?) " with args ["u","t","3","5"].
     */
    private WhereClauseHolder buildWhereClause(UpwardRequestOption upwardRequestOption) {
        WhereClauseHolder clauseHolder = new WhereClauseHolder();
        StringBuilder whereBuilder = new StringBuilder();
        // user_id is always the first condition, so every statement built here is scoped to a
        // single user.
        whereBuilder.append("user_id").append("= ? ");
        if (!TextUtils.isEmpty(upwardRequestOption.localId)) {
            whereBuilder.append(" and ").append("local_id").append("= ? ");
        }
        if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
            whereBuilder.append(" and ").append("topic").append("= ? ");
        }
        if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
            whereBuilder.append(" and ").append("uuid").append("= ? ");
        }
        // An id of 0 still counts as a filter; only negative ids turn it off.
        if (upwardRequestOption.id >= 0) {
            whereBuilder.append(" and ").append("id").append("= ? ");
        }
        if (!upwardRequestOption.getIdList().isEmpty()) {
            // one placeholder per id
            whereBuilder.append(" and ").append("id").append(" in (");
            for (Long id : upwardRequestOption.getIdList()) {
                whereBuilder.append("?,");
            }
            // Drops the trailing comma left by the loop, so "?,?," becomes "?,?".
            whereBuilder.deleteCharAt(whereBuilder.length() - 1);
            whereBuilder.append(") ");
        }
        // The method and status filters apply only when the value maps to a known DataSyncMethod
        // or passes UpwardRequestStatus.isValid. Other values leave those columns unfiltered
        // rather than matching nothing.
        if (DataSyncMethod.get(upwardRequestOption.method) != null) {
            whereBuilder.append(" and ").append("method").append("= ? ");
        }
        if (UpwardRequestStatus.isValid(upwardRequestOption.status)) {
            whereBuilder.append(" and ").append("status").append("= ? ");
        }
        if (upwardRequestOption.gmtCreateBefore > 0) {
            whereBuilder.append(" and ").append("gmt_create").append("< ? ");
        }
        clauseHolder.whereClause = whereBuilder.toString();
        List<String> args = new ArrayList<String>();
        // Added even when userId is empty, because the user_id placeholder is always present in
        // the clause.
        args.add(upwardRequestOption.userId);
        if (!TextUtils.isEmpty(upwardRequestOption.localId)) {
            args.add(upwardRequestOption.localId);
        }
        if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
            args.add(upwardRequestOption.topic);
        }
        if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
            args.add(upwardRequestOption.uuid);
        }
        if (upwardRequestOption.id >= 0) {
            args.add(String.valueOf(upwardRequestOption.id));
        }
        if (!upwardRequestOption.getIdList().isEmpty()) {
            for (Long id : upwardRequestOption.getIdList()) {
                args.add(String.valueOf(id));
            }
        }
        if (DataSyncMethod.get(upwardRequestOption.method) != null) {
            args.add(String.valueOf(upwardRequestOption.method));
        }
        if (UpwardRequestStatus.isValid(upwardRequestOption.status)) {
            args.add(String.valueOf(upwardRequestOption.status));
        }
        if (upwardRequestOption.gmtCreateBefore > 0) {
            args.add(String.valueOf(upwardRequestOption.gmtCreateBefore));
        }
        clauseHolder.whereArgs = args.toArray(new String[args.size()]);

        return clauseHolder;
    }


    /**
     * A record needs non-empty topic, userId and data to be saved. uuid, localId, method and
     * status are not checked.
     */
    private boolean checkUpwardRequestDO(UpwardRequestDO upwardRequestDO) {
        return upwardRequestDO != null && !TextUtils.isEmpty(upwardRequestDO.topic) &&
                !TextUtils.isEmpty(upwardRequestDO.userId) &&
                !TextUtils.isEmpty(upwardRequestDO.data);
    }


    /**
     * Double-checked locking: the second null test inside the class lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static UpwardRequestDAO getInstance() {
        if (instance == null) {
            synchronized (UpwardRequestSqliteDAO.class) {
                if (instance == null) {
                    instance = new UpwardRequestSqliteDAO();
                }
            }
        }
        return instance;
    }

    @Override
    public void deleteUpwardRequest(UpwardRequestOption upwardRequestOption) {
        CDSSLogger.d("UPWARD", "deleteUpwardRequest");
        // Taken before the argument checks so that the finally block's release always pairs with
        // it, including on the early returns.
        acquireReference();
        try {
            // Refusing an empty userId also keeps the delete from running with a null first
            // argument.
            if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)) {
                CDSSLogger.w("UPWARD", "upwardRequestOption is null or userId is null!");
                return;
            }
            Database db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db == null) {
                CDSSLogger.w("UPWARD", "UpwardRequestSqliteDAO.deleteUpwardRequest db=null");
                return;
            }

            WhereClauseHolder whereClause = buildWhereClause(upwardRequestOption);
            DbResolver.apply(db, DbOperation.newDelete("user_data_upload_snapshot")
                    .withSelection(whereClause.whereClause, whereClause.whereArgs)
                    .build());
        } finally {
            releaseReference();
        }
    }

    @Override
    public void deleteUpwardRequests(List<UpwardRequestOption> upwardRequestOptions) {
        CDSSLogger.d("UPWARD", "deleteUpwardRequests");
        acquireReference();
        try {
            Database db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db == null) {
                CDSSLogger.w("UPWARD", "UpwardRequestSqliteDAO.deleteUpwardRequest db=null");
                return;
            }
            ArrayList<DbOperation> deleteOps = new ArrayList<>();
            for (UpwardRequestOption upwardRequestOption : upwardRequestOptions) {
                WhereClauseHolder clauseHolder = buildWhereClause(upwardRequestOption);
                DbOperation dbOperation = DbOperation.newDelete("user_data_upload_snapshot")
                        .withSelection(clauseHolder.whereClause, clauseHolder.whereArgs).build();
                deleteOps.add(dbOperation);
            }
            DbResolver.applyBatch(db, deleteOps);
        } finally {
            releaseReference();
        }
    }


    @Override
    protected void onAllReferencesReleased() {
        if (doradoSQLiteOpenHelper != null) {
            doradoSQLiteOpenHelper.close();
            doradoSQLiteOpenHelper = null;
        }
    }

    @Override
    public List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption) {
        acquireReference();
        DataSet cursor = null;
        List<UpwardRequestDO> result = new ArrayList<UpwardRequestDO>();
        try {
            if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)) {
                return result;
            }
            Database db = doradoSQLiteOpenHelper.getWritableDatabase();

            WhereClauseHolder whereClause = buildWhereClause(upwardRequestOption);
            String limit = (upwardRequestOption.limit > 0 ? String.valueOf(upwardRequestOption.limit) : null);
            // A null column list selects all columns, which buildUpwardRequestDO reads by name.
            cursor = db.executeQuery(SQLiteQueryBuilder.buildQueryString(false,
                    "user_data_upload_snapshot", null, whereClause.whereClause, null, null,
                    "id asc ", limit), whereClause.whereArgs);
            if (cursor == null) {
                CDSSLogger.w(TAG, "Query upward data failed, result is null");
                return null;
            }

            while (cursor.next()) {
                UpwardRequestDO upwardRequestDO = buildUpwardRequestDO(cursor);
                if (upwardRequestDO != null) {
                    result.add(upwardRequestDO);
                }
            }
        } catch (Throwable e) {
            CDSSLogger.e("UPWARD", "UpwardRequestSqliteDAO.queryUpwardRequestList fail", e);
        } finally {
            // The cursor is closed before the reference is released, so the helper is still open
            // while the cursor is in use.
            if (cursor != null) {
                cursor.close();
            }
            releaseReference();
        }
        return result;
    }

    @Override
    public Map<UpwardRequestDO, String> saveUpwardRequest(final List<UpwardRequestDO> upwardRequestDOList) {
        acquireReference();
        final Map<UpwardRequestDO, String> uploadMap = new HashMap<UpwardRequestDO, String>();
        // Here the reference is taken outside the try block, so each early return must release it
        // by hand before returning.
        if (upwardRequestDOList == null || upwardRequestDOList.isEmpty()) {
            releaseReference();
            return uploadMap;
        }
        Database db = doradoSQLiteOpenHelper.getWritableDatabase();
        if (db == null) {
            releaseReference();
            return uploadMap;
        }
        // One timestamp is shared by every row in the batch and used for both gmt_create and
        // gmt_modified.
        final long now = System.currentTimeMillis();
        try {
            TransactionExecutor transactionExecutor = new TransactionExecutor();
            if (!transactionExecutor.execute(db, new Transaction() {
                @Override
                public void execute(Database database) throws SQLException {
                    for (UpwardRequestDO upwardRequestDO : upwardRequestDOList) {
                        // Records failing the check are skipped silently and left out of the
                        // returned map, while the rest of the batch is still saved.
                        if (checkUpwardRequestDO(upwardRequestDO)) {
                            ContentValues values = new ContentValues();
                            values.put("gmt_create", now);
                            values.put("gmt_modified", now);
                            values.put("user_id", upwardRequestDO.userId);
                            values.put("topic", upwardRequestDO.topic);
                            values.put("uuid", upwardRequestDO.uuid);
                            values.put("local_id", upwardRequestDO.localId);
                            values.put("data", upwardRequestDO.data);
                            values.put("method", upwardRequestDO.method);
                            values.put("status", upwardRequestDO.status);
                            long ret = database.executeInsertOrReplace("user_data_upload_snapshot", values);
                            // A negative row id means the insert failed. Throwing SQLException
                            // ends the transaction callback, and the map is cleared so that no
                            // partial result escapes.
                            if (ret < 0) {
                                uploadMap.clear();
                                throw new SQLException("UpwardRequestSqliteDAO.saveUpwardRequest, " +
                                        "insert fail, upwardRequestDO=" + upwardRequestDO.toString());
                            }
                            // The key is the record's localId when it has one, otherwise the new
                            // row id, for example "42" for row 42 with an empty localId.
                            String saveKey = String.valueOf(ret);
                            if (!TextUtils.isEmpty(upwardRequestDO.localId)) {
                                saveKey = upwardRequestDO.localId;
                            }
                            uploadMap.put(upwardRequestDO, saveKey);
                        }
                    }
                }
            })) {
                // A false result from the executor also empties the map, matching the exception
                // path.
                uploadMap.clear();
            }
        } catch (Throwable throwable) {
            uploadMap.clear();
            CDSSLogger.e("UPWARD", "pwardRequestSqliteDAO.saveUpwardRequest" +
                    " fail, upwardRequestDOList=", throwable);
        } finally {
            releaseReference();
        }
        return uploadMap;
    }


    @Override
    public void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption) {
        CDSSLogger.i("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus upwardRequestOption= {}", upwardRequestOption);
        acquireReference();
        try {
            if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)
                    || TextUtils.isEmpty(upwardRequestOption.topic) ||
                    !UpwardRequestStatus.isValid(upwardRequestOption.statusUpdate)) {
                return;
            }
            Database db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db == null) {
                CDSSLogger.w("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus db=null");
                return;
            }

            ContentValues updateValue = new ContentValues();
            updateValue.put("gmt_modified", System.currentTimeMillis());
            updateValue.put("status", upwardRequestOption.statusUpdate);
            WhereClauseHolder whereClause = buildWhereClause(upwardRequestOption);
            DbResolver.apply(db, DbOperation.newUpdate("user_data_upload_snapshot").withValues(updateValue)
                    .withSelection(whereClause.whereClause, whereClause.whereArgs)
                    .build());
        } finally {
            releaseReference();
        }
    }


    /**
     * Carries the clause text and its ordered arguments from buildWhereClause to the delete, query
     * and update calls. whereArgs[i] binds the i-th question mark.
     */
    private class WhereClauseHolder {
        String whereClause;
        String[] whereArgs;
    }


}
