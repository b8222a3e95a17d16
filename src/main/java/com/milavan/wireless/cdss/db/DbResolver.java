/*
 * Executes DbOperation objects against a Database wrapper. apply runs a single operation and logs
 * any failure. applyBatch runs a list inside one TransactionExecutor transaction. Both go through
 * the private recursive execute, which maps each operation type to the matching Database call and
 * rethrows failures as java.sql.SQLException. getCount and getLastInsertId are raw query helpers
 * that return -1 when the query yields no row or fails.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.Transaction;
import com.milavan.wireless.cdss.module.db.TransactionExecutor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * 执行DbOperation
 */
public class DbResolver {

    private static final String TAG = "DbResolver";

    private DbResolver() {
    }

    public static boolean apply(Database db, DbOperation operation) {
        // A missing database or operation reports failure without running anything.
        if (db == null || operation == null) {
            return false;
        }
        // apply uses no transaction, so if the sub-insert of an insert-after-delete fails, its
        // delete stays done.
        try {
            execute(db, operation);
            return true;
        } catch (SQLException e) {
            CDSSLogger.e(TAG, "apply " + operation + " fail", e);
            return false;
        }
    }

    /**
     * 在一个事务中执行全部操作，任何一个失败都回滚
     */
    public static boolean applyBatch(Database db, final List<DbOperation> operations) {
        if (db == null || operations == null) {
            return false;
        }
        // An empty list succeeds without opening a transaction, while a null list fails.
        if (operations.isEmpty()) {
            return true;
        }
        // A throw from execute makes TransactionExecutor end without marking success, so every
        // earlier operation in the list is rolled back.
        return new TransactionExecutor().execute(db, new Transaction() {
            @Override
            public void execute(Database database) throws SQLException {
                for (DbOperation operation : operations) {
                    DbResolver.execute(database, operation);
                }
            }
        });
    }

    private static void execute(Database db, DbOperation operation) throws SQLException {
        // Null entries are skipped silently, so a list containing nulls can still commit.
        if (operation == null) {
            return;
        }
        try {
            switch (operation.type) {
                case DbOperation.TYPE_INSERT:
                    // Only inserts are checked, because SQLiteDatabase.insert reports failure as
                    // -1 instead of throwing. Updates and deletes that match zero rows do not
                    // count as failures.
                    if (db.executeInsert(operation.table, operation.values) < 0) {
                        throw new SQLException("insert into " + operation.table + " fail");
                    }
                    break;
                case DbOperation.TYPE_UPDATE:
                    db.executeUpdate(operation.table, operation.values, operation.selection, operation.selectionArgs);
                    break;
                case DbOperation.TYPE_DELETE:
                    db.executeDelete(operation.table, operation.selection, operation.selectionArgs);
                    break;
                case DbOperation.TYPE_INSERT_AFTER_DELETE:
                    // The delete runs before the sub-operations, so an existing row with the same
                    // key is replaced. Sub-operations recurse through this method and may be of
                    // any type.
                    db.executeDelete(operation.table, operation.selection, operation.selectionArgs);
                    if (operation.subOperations != null) {
                        for (DbOperation sub : operation.subOperations) {
                            execute(db, sub);
                        }
                    }
                    break;
                default:
                    throw new SQLException("unknown operation type " + operation.type);
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public static long getCount(Database db, String table, String where, String[] whereArgs) {
        // table and where are joined into the SQL text and only whereArgs are bound. For example,
        // table t with where "a = ?" gives SELECT COUNT(*) FROM t WHERE a = ?.
        String sql = "SELECT COUNT(*) FROM " + table + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
        DataSet dataSet = null;
        try {
            dataSet = db.executeQuery(sql, whereArgs);
            if (dataSet != null && dataSet.next()) {
                return dataSet.getLong(0);
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "getCount fail", e);
        } finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }
        // -1 separates a failure from an empty table, which yields 0.
        return -1;
    }

    public static long getLastInsertId(Database db, String table) {
        DataSet dataSet = null;
        try {
            // Reads the largest ROWID currently in the table rather than tracking any particular
            // insert.
            dataSet = db.executeQuery("SELECT MAX(ROWID) FROM " + table, null);
            if (dataSet != null && dataSet.next()) {
                return dataSet.getLong(0);
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, "getLastInsertId fail", e);
        } finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }
        return -1;
    }
}
