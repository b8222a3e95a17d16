/*
 * Supplies a base class with two shared accessors, one for the engine's log and one for its
 * database module. The database module is looked up from the engine on each call rather than kept.
 * When the engine has no module, a no-op implementation stands in for it, so subclasses can call
 * store() without checking for null.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;

public class BaseDataStore {
    //数据库实例
    private Supplier<IDatabaseModule> dataStore = new Supplier<IDatabaseModule>() {
        @Override
        public IDatabaseModule get() {
            // Resolved on every get(), so a module installed or replaced in the engine later is
            // picked up without recreating this object.
            return IMServiceEngine.getInstance().getDatabaseModule();
        }
    };

    /**
     * 获取L实例
     */
    public L log() {
        return IMServiceEngine.getInstance().getLog();
    }

    /**
     * 获取数据库本地数据存储
     * 数据库模块不可用时返回一个空实现，防止空指针。
     */
    public IDatabaseModule store() {
        // The supplier is called twice, and the second result is the one returned.
        if(dataStore.get() != null) {
            return dataStore.get();
        }

        // A fresh empty module is created on each call that finds no database module, and nothing
        // written to it is kept.
        return new EmptyDatabaseModule();
    }

    /**
     * 空实现，所有操作都不会保存任何数据。
     */
    final class EmptyDatabaseModule implements IDatabaseModule {

        @Override
        public SQLiteStatement compileStatement(String sql) {
            // Object-returning methods of the empty module return null rather than an empty list
            // or a dummy value, so callers of loadAll, query and rawSQL still need to handle null.
            return null;
        }

        @Override
        public <T> void delete(T object) {

        }

        @Override
        public <T> void deleteAll(Class<T> type) {

        }

        @Override
        public void executeInTransaction(Runnable task) {

        }

        @Override
        public void executeSQL(String sql) {

        }

        @Override
        public <T> long insert(T object) {
            // Inserts report 0 as the row id because no row is ever written.
            return 0;
        }

        @Override
        public <T> long insertOrReplace(T object) {
            return 0;
        }

        @Override
        public <T, K> T load(Class<T> type, K key) {
            return null;
        }

        @Override
        public <T> List<T> loadAll(Class<T> type) {
            return null;
        }

        @Override
        public <T> T loadByConditions(Class<T> type, String[] conditionCols, String[] values) {
            return null;
        }

        @Override
        public <T> List<T> query(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
            return null;
        }

        @Override
        public <T> List<T> queryRecords(Class<T> type, String where, String... params) {
            return null;
        }

        @Override
        public Cursor rawSQL(String sql, String... params) {
            return null;
        }

        @Override
        public void switchDatabase(String databaseName) {

        }

        @Override
        public <T> void update(Class<T> type, ContentValues values, String whereClause, String[] whereArgs) {

        }

        @Override
        public <T> void update(T entity) {

        }
    }
}
