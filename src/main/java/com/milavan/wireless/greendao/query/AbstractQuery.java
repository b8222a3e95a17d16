/*
 * Holds a DAO, SQL text and string parameters for a query that only its creating thread may
 * change. Other threads get their own instance through AbstractQueryData.
 */
package com.milavan.wireless.greendao.query;

import com.milavan.wireless.greendao.AbstractDao;

/**
 * 查询的基类：持有SQL和参数，只能在创建它的线程中使用
 */
abstract class AbstractQuery<T> {

    protected final AbstractDao<T, ?> dao;
    protected final String sql;
    protected final String[] parameters;
    protected final Thread ownerThread;

    /**
     * Nulls stay null, and everything else becomes its toString(); [5, null] gives ["5", null].
     */
    protected static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    protected AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        ownerThread = Thread.currentThread();
    }

    /**
     * The index is zero-based into parameters. A call from any thread other than the creator
     * throws IllegalStateException before anything is written.
     */
    public AbstractQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
        return this;
    }

    protected void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new IllegalStateException(
                    "Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
