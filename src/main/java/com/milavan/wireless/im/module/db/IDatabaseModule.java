/*
 * Contract for the IM's local SQLite database. It mixes operations keyed by entity type (insert,
 * replace, load, update, delete) with raw SQL, compiled statements and cursor queries, and adds
 * transactions and switching the database by name.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;

import java.util.List;

/**
 * IM本地数据库
 */
public interface IDatabaseModule {

    /**
     * Compiles SQL into a statement of the sqlcrypto SQLite library for repeated execution.
     */
    SQLiteStatement compileStatement(String sql);

    <T> void delete(T object);

    <T> void deleteAll(Class<T> type);

    /**
     * Runs the given task within one transaction.
     */
    void executeInTransaction(Runnable task);

    void executeSQL(String sql);

    <T> long insert(T object);

    <T> long insertOrReplace(T object);

    <T, K> T load(Class<T> type, K key);

    <T> List<T> loadAll(Class<T> type);

    <T> T loadByConditions(Class<T> type, String[] conditionCols, String[] values);

    <T> List<T> query(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs,
                      String groupBy, String having, String orderBy, String limit);

    <T> List<T> queryRecords(Class<T> type, String where, String... params);

    /**
     * Returns a raw Cursor, which the caller is responsible for closing.
     */
    Cursor rawSQL(String sql, String... params);

    /**
     * 切换到另一个用户的数据库
     */
    void switchDatabase(String databaseName);

    <T> void update(Class<T> type, ContentValues values, String whereClause, String[] whereArgs);

    <T> void update(T entity);
}
