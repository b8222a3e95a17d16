/*
 * Routes generic entity operations to the DAO registered for the entity's class and offers a
 * simple transaction wrapper. Subclasses call registerDao for each entity class. Every operation
 * then looks up its DAO with getDao, which fails fast when none is registered.
 */
package com.milavan.wireless.greendao;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话：按实体类找到对应的DAO，提供通用的增删改查和事务
 */
public class AbstractDaoSession {

    private final SQLiteDatabase db;
    /**
     * Keyed by exact class, so an instance of a subclass of a registered entity class finds no
     * DAO.
     */
    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao;

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
        this.entityToDao = new HashMap<Class<?>, AbstractDao<?, ?>>();
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }

    /**
     * The DAO is chosen from the entity's runtime class; a null entity throws NullPointerException
     * from getClass().
     */
    public <T> long insert(T entity) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entity.getClass());
        return dao.insert(entity);
    }

    public <T> long insertOrReplace(T entity) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entity.getClass());
        return dao.insertOrReplace(entity);
    }

    public <T> void update(T entity) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entity.getClass());
        dao.update(entity);
    }

    public <T> void delete(T entity) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entity.getClass());
        dao.delete(entity);
    }

    public <T> void deleteAll(Class<T> entityClass) {
        getDao(entityClass).deleteAll();
    }

    public <T, K> T load(Class<T> entityClass, K key) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, K> dao = (AbstractDao<T, K>) getDao(entityClass);
        return dao.load(key);
    }

    public <T, K> List<T> loadAll(Class<T> entityClass) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, K> dao = (AbstractDao<T, K>) getDao(entityClass);
        return dao.loadAll();
    }

    public <T, K> List<T> queryRaw(Class<T> entityClass, String where, String... selectionArgs) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, K> dao = (AbstractDao<T, K>) getDao(entityClass);
        return dao.queryRaw(where, selectionArgs);
    }

    /**
     * 按若干列的取值查询第一条记录，没有时返回null
     */
    public <T> T loadByConditions(Class<T> entityClass, String[] conditionCols, String[] values) {
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) getDao(entityClass);
        // Column names become T."col"=? joined by AND, and the values bind in the same order.
        // Columns ["type","title"] with values ["1","hi"] give WHERE T."type"=? AND T."title"=?.
        // Null or empty columns add no WHERE, so the first row of the whole table is returned.
        StringBuilder where = new StringBuilder();
        if (conditionCols != null && conditionCols.length > 0) {
            where.append("WHERE ");
            for (int i = 0; i < conditionCols.length; i++) {
                if (i > 0) {
                    where.append(" AND ");
                }
                where.append("T.\"").append(conditionCols[i]).append("\"=?");
            }
        }
        List<T> list = dao.queryRaw(where.toString(), values);
        // Only the first row is returned; further matches are not an error here.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Commits only when run() returns normally. An exception propagates, and the transaction ends
     * unmarked, so its changes are rolled back. DAO writes inside the runnable see the thread
     * holding the lock and join this transaction.
     */
    public void runInTx(Runnable runnable) {
        db.beginTransaction();
        try {
            runnable.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Throws IllegalStateException instead of returning null when the class has no DAO.
     */
    public AbstractDao<?, ?> getDao(Class<? extends Object> entityClass) {
        AbstractDao<?, ?> dao = entityToDao.get(entityClass);
        if (dao == null) {
            throw new IllegalStateException("No DAO registered for " + entityClass);
        }
        return dao;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
