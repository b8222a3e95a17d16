/*
 * Wrapper over SQLiteDatabase that gives the sync code one entry point for raw SQL, queries, row
 * writes and transactions. The executeSql methods turn Android's unchecked SQLException into the
 * checked java.sql.SQLException. The other helpers pass platform results through unchanged, so a
 * failed insert shows up as -1 rather than as an exception.
 */
package com.milavan.wireless.cdss.module.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * 对sqlite数据库的封装
 */
public class Database {

    private final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    public void executeSql(String sql) throws SQLException {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void executeSql(String sql, Object[] bindArgs) throws SQLException {
        try {
            // A null bindArgs becomes an empty array, because SQLiteDatabase.execSQL with bind
            // arguments rejects null.
            db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public DataSet executeQuery(String sql, String[] selectionArgs) {
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // Returns null only when rawQuery returns no cursor; the caller owns the DataSet and must
        // close it.
        return cursor == null ? null : new DataSet(cursor);
    }

    /**
     * @return 新行的rowid，失败返回-1
     */
    public long executeInsert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    /**
     * @return 新行的rowid，失败返回-1
     */
    public long executeInsertOrReplace(String table, ContentValues values) {
        // replace deletes any row that conflicts on a unique key and then inserts the new one.
        return db.replace(table, null, values);
    }

    public int executeUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int executeDelete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * Each call must be paired with endTransaction, which TransactionExecutor does in a finally
     * block.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }
}
