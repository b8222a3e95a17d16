/*
 * Keeps one query per thread, keyed by thread id and held weakly, with every query built from the
 * same SQL and initial parameter values. forCurrentThread returns the caller's instance with its
 * parameters reset to those initial values, creating one through createQuery when none is alive.
 * The map is locked on itself throughout.
 */
package com.milavan.wireless.greendao.query;

import com.milavan.wireless.greendao.AbstractDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 每个线程保存一个查询实例
 */
abstract class AbstractQueryData<T, Q extends AbstractQuery<T>> {

    final String sql;
    final AbstractDao<T, ?> dao;
    final String[] initialValues;
    final Map<Long, WeakReference<Q>> queriesForThreads;

    AbstractQueryData(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.initialValues = initialValues;
        queriesForThreads = new HashMap<Long, WeakReference<Q>>();
    }

    /**
     * Just an optimized version, which performs faster if the current thread is already the query's owner thread.
     */
    Q forCurrentThread(Q query) {
        // The owner thread skips the map lookup and the locking; only the parameter reset is done.
        if (Thread.currentThread() == query.ownerThread) {
            System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            return query;
        } else {
            return forCurrentThread();
        }
    }

    Q forCurrentThread() {
        long threadId = Thread.currentThread().getId();
        synchronized (queriesForThreads) {
            WeakReference<Q> queryRef = queriesForThreads.get(threadId);
            Q query = queryRef != null ? queryRef.get() : null;
            if (query == null) {
                // Dead entries are pruned only when a new query must be created.
                gc();
                query = createQuery();
                queriesForThreads.put(threadId, new WeakReference<Q>(query));
            } else {
                // A reused query has its parameters restored, so values set earlier on this thread
                // do not carry into the next use.
                System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            }
            return query;
        }
    }

    protected abstract Q createQuery();

    void gc() {
        synchronized (queriesForThreads) {
            Iterator<Entry<Long, WeakReference<Q>>> iterator = queriesForThreads.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Long, WeakReference<Q>> entry = iterator.next();
                if (entry.getValue().get() == null) {
                    iterator.remove();
                }
            }
        }
    }
}
