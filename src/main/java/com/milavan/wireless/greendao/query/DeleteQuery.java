/*
 * Runs a prepared SQL DELETE on the DAO's database, with one query object per thread taken from
 * the nested QueryData template. create turns the bind values into strings and returns the calling
 * thread's instance. Execution checks the thread, then joins the caller's open transaction or
 * opens one of its own.
 */
package com.milavan.wireless.greendao.query;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.AbstractDao;

/**
 * Executes a DELETE query.
 */
public class DeleteQuery<T> extends AbstractQuery<T> {

    private final QueryData<T> queryData;

    private DeleteQuery(QueryData<T> queryData, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.queryData = queryData;
    }

    static <T2> DeleteQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        return new QueryData<T2>(dao, sql, toStringArray(initialValues)).forCurrentThread();
    }

    public void executeDeleteWithoutDetachingEntities() {
        checkThread();
        SQLiteDatabase db = dao.getDatabase();
        // If this thread already holds the database lock, the statement runs inside that work.
        // Otherwise begin, mark successful and end in finally wrap the delete in its own
        // transaction, and endTransaction still runs when execSQL throws.
        if (db.isDbLockedByCurrentThread()) {
            dao.getDatabase().execSQL(sql, parameters);
        } else {
            // Run the delete in its own transaction
            db.beginTransaction();
            try {
                dao.getDatabase().execSQL(sql, parameters);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }

    public DeleteQuery<T> forCurrentThread() {
        return queryData.forCurrentThread(this);
    }

    private static final class QueryData<T2> extends AbstractQueryData<T2, DeleteQuery<T2>> {

        private QueryData(AbstractDao<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        protected DeleteQuery<T2> createQuery() {
            // The clone gives each per-thread query its own copy of the bind values.
            return new DeleteQuery<T2>(this, dao, sql, initialValues.clone());
        }
    }
}
