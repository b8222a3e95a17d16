/*
 * Turns a DaoConfig's table and column names into SQL, compiles the insert, insert-or-replace,
 * update and delete statements once per DAO and reuses them. Entity-specific work is left to the
 * abstract methods that bind values, read rows and get keys. Writes run under a lock on the shared
 * compiled statement, inside a transaction opened here unless the calling thread already holds the
 * database lock. Reads go through loadCurrent, which consults and fills the identity scope so that
 * a cached key maps to one live object, and inserts, updates and deletes keep that scope in step
 * with the table.
 */
package com.milavan.wireless.greendao;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.identityscope.IdentityScope;
import com.milavan.wireless.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体DAO的基类：生成并缓存增删改查SQL，完成实体与数据库行之间的转换
 *
 * @param <T> 实体类型
 * @param <K> 主键类型
 */
public abstract class AbstractDao<T, K> {

    /**
     * Supplies the table name, the columns, the primary key columns and the identity scope; it is
     * shared with the master that built it.
     */
    protected final DaoConfig config;
    protected final SQLiteDatabase db;
    /**
     * Null unless the config was initialised with a Session scope; each cache step below is
     * skipped when it is null.
     */
    protected final IdentityScope<K, T> identityScope;
    /**
     * Null when the DAO is built through the single-argument constructor.
     */
    protected final AbstractDaoSession session;
    /**
     * Ordinal of the single primary key property, or -1 when the table has no key or a composite
     * one, because DaoConfig sets pkProperty only for exactly one key column.
     */
    protected final int pkOrdinal;

    /**
     * Compiled lazily by the synchronized getters below and reused for the DAO's lifetime. Callers
     * lock on the statement itself while binding and executing, because the bindings are state
     * held on this shared object.
     */
    private SQLiteStatement insertStatement;
    private SQLiteStatement insertOrReplaceStatement;
    private SQLiteStatement updateStatement;
    private SQLiteStatement deleteStatement;
    /**
     * Volatile without locking: two threads may both build it, but they produce the same string,
     * so either write is fine.
     */
    private volatile String selectAll;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.session = daoSession;
        this.db = config.db;
        this.identityScope = (IdentityScope<K, T>) config.getIdentityScope();
        this.pkOrdinal = config.pkProperty != null ? config.pkProperty.ordinal : -1;
    }

    public AbstractDaoSession getSession() {
        return session;
    }

    public String getTablename() {
        return config.tablename;
    }

    public Property[] getProperties() {
        return config.properties;
    }

    public String[] getAllColumns() {
        return config.allColumns;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Quotes each name and separates the names with commas, with no trailing comma; ["id","title"]
     * gives "id","title".
     */
    private static void appendColumns(StringBuilder builder, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            builder.append('"').append(columns[i]).append('"');
            if (i < columns.length - 1) {
                builder.append(',');
            }
        }
    }

    /**
     * The prefix picks the conflict mode. With table CONV and columns id and title, this yields
     * INSERT INTO "CONV" ("id","title") VALUES (?,?), with one placeholder per column in config
     * order, which is the order bindValues must follow.
     */
    private String createSqlInsert(String insertInto) {
        StringBuilder builder = new StringBuilder(insertInto);
        builder.append('"').append(config.tablename).append('"').append(" (");
        appendColumns(builder, config.allColumns);
        builder.append(") VALUES (");
        for (int i = 0; i < config.allColumns.length; i++) {
            builder.append(i < config.allColumns.length - 1 ? "?," : "?");
        }
        builder.append(')');
        return builder.toString();
    }

    /**
     * Composite keys are joined with AND; keys ["a","b"] give WHERE "a"=? AND "b"=?.
     */
    private void appendPkWhere(StringBuilder builder) {
        builder.append(" WHERE ");
        for (int i = 0; i < config.pkColumns.length; i++) {
            if (i > 0) {
                builder.append(" AND ");
            }
            builder.append('"').append(config.pkColumns[i]).append("\"=?");
        }
    }

    /**
     * Synchronized on the DAO so that concurrent first callers compile only one statement.
     */
    protected synchronized SQLiteStatement getInsertStatement() {
        if (insertStatement == null) {
            insertStatement = db.compileStatement(createSqlInsert("INSERT INTO "));
        }
        return insertStatement;
    }

    protected synchronized SQLiteStatement getInsertOrReplaceStatement() {
        if (insertOrReplaceStatement == null) {
            insertOrReplaceStatement = db.compileStatement(createSqlInsert("INSERT OR REPLACE INTO "));
        }
        return insertOrReplaceStatement;
    }

    /**
     * SET lists every column, key columns included, so placeholders 1..n take the bindValues
     * output and the WHERE placeholder follows at n+1. With three columns and one key column, the
     * key is bound at index 4.
     */
    protected synchronized SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            StringBuilder builder = new StringBuilder("UPDATE ");
            builder.append('"').append(config.tablename).append('"').append(" SET ");
            for (int i = 0; i < config.allColumns.length; i++) {
                builder.append('"').append(config.allColumns[i]).append("\"=?");
                if (i < config.allColumns.length - 1) {
                    builder.append(',');
                }
            }
            appendPkWhere(builder);
            updateStatement = db.compileStatement(builder.toString());
        }
        return updateStatement;
    }

    protected synchronized SQLiteStatement getDeleteStatement() {
        if (deleteStatement == null) {
            StringBuilder builder = new StringBuilder("DELETE FROM ");
            builder.append('"').append(config.tablename).append('"');
            appendPkWhere(builder);
            deleteStatement = db.compileStatement(builder.toString());
        }
        return deleteStatement;
    }

    /**
     * The table alias T lets load and callers append conditions such as T."id"=?. The string ends
     * with a space after T, so an appended clause can start directly with WHERE.
     */
    protected String getSelectAll() {
        if (selectAll == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            for (int i = 0; i < config.allColumns.length; i++) {
                builder.append("T.\"").append(config.allColumns[i]).append('"');
                if (i < config.allColumns.length - 1) {
                    builder.append(',');
                }
            }
            builder.append(" FROM \"").append(config.tablename).append("\" T ");
            selectAll = builder.toString();
        }
        return selectAll;
    }

    /**
     * Integral boxed types bind as long, other Number types such as Float or Double bind as
     * double, and anything else binds its toString(). An Integer key of 7 binds 7L, and a String
     * key binds unchanged.
     */
    private static void bindKey(SQLiteStatement stmt, int index, Object key) {
        if (key instanceof Long || key instanceof Integer || key instanceof Short || key instanceof Byte) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else if (key instanceof Number) {
            stmt.bindDouble(index, ((Number) key).doubleValue());
        } else {
            stmt.bindString(index, key.toString());
        }
    }

    /**
     * 插入一个实体，返回行号
     */
    public long insert(T entity) {
        return executeInsert(entity, getInsertStatement());
    }

    /**
     * 插入一个实体，主键冲突时替换
     */
    public long insertOrReplace(T entity) {
        return executeInsert(entity, getInsertOrReplaceStatement());
    }

    /**
     * When the thread already holds the database lock, as inside runInTx, the insert joins that
     * transaction. Otherwise it gets a transaction of its own, which commits only if executeInsert
     * returns without throwing. The key update and the cache attach happen after the lock on the
     * statement is released.
     */
    private long executeInsert(T entity, SQLiteStatement stmt) {
        long rowId;
        if (db.isDbLockedByCurrentThread()) {
            synchronized (stmt) {
                bindValues(stmt, entity);
                rowId = stmt.executeInsert();
            }
        } else {
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    bindValues(stmt, entity);
                    rowId = stmt.executeInsert();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        updateKeyAfterInsertAndAttach(entity, rowId, true);
        return rowId;
    }

    /**
     * A rowId of -1 skips both steps, so a failed insert leaves the entity's key and the identity
     * scope untouched. Otherwise the subclass writes the rowId into the entity, and the returned
     * key is used for caching.
     */
    protected void updateKeyAfterInsertAndAttach(T entity, long rowId, boolean lock) {
        if (rowId != -1) {
            K key = updateKeyAfterInsert(entity, rowId);
            attachEntity(key, entity, lock);
        }
    }

    /**
     * Entities whose key is null are not cached, and nothing happens when there is no scope.
     */
    protected final void attachEntity(K key, T entity, boolean lock) {
        if (identityScope != null && key != null) {
            identityScope.put(key, entity);
        }
    }

    /**
     * 按主键更新实体的全部列
     */
    public void update(T entity) {
        // Fails before any SQL runs when the entity has no key.
        K key = getKeyVerified(entity);
        SQLiteStatement stmt = getUpdateStatement();
        // Same locking scheme as executeInsert: the update joins the caller's transaction or opens
        // one here.
        if (db.isDbLockedByCurrentThread()) {
            synchronized (stmt) {
                updateInsideSynchronized(entity, stmt, key);
            }
        } else {
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    updateInsideSynchronized(entity, stmt, key);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Binds all column values first, then binds the key at the slot after the last column,
     * matching the UPDATE built in getUpdateStatement. The entity is cached again under its key
     * after execution.
     */
    private void updateInsideSynchronized(T entity, SQLiteStatement stmt, K key) {
        bindValues(stmt, entity);
        bindKey(stmt, config.allColumns.length + 1, key);
        stmt.execute();
        attachEntity(key, entity, true);
    }

    /**
     * 按主键删除实体
     */
    public void delete(T entity) {
        deleteByKey(getKeyVerified(entity));
    }

    /**
     * The cached entity is removed only after the delete statement has run without throwing, so a
     * failed delete keeps the cache entry.
     */
    public void deleteByKey(K key) {
        SQLiteStatement stmt = getDeleteStatement();
        if (db.isDbLockedByCurrentThread()) {
            synchronized (stmt) {
                deleteByKeyInsideSynchronized(key, stmt);
            }
        } else {
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    deleteByKeyInsideSynchronized(key, stmt);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    private void deleteByKeyInsideSynchronized(K key, SQLiteStatement stmt) {
        // Clears leftovers from the previous use of this shared statement before binding the
        // single key at index 1.
        stmt.clearBindings();
        bindKey(stmt, 1, key);
        stmt.execute();
    }

    /**
     * Runs outside any transaction opened here and empties the whole identity scope held by this
     * DAO's config.
     */
    public void deleteAll() {
        db.execSQL("DELETE FROM \"" + config.tablename + "\"");
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /**
     * A null key is split into two failures: a null entity gives NullPointerException, and a
     * non-null entity without a key gives IllegalStateException.
     */
    protected K getKeyVerified(T entity) {
        K key = getKey(entity);
        if (key == null) {
            if (entity == null) {
                throw new NullPointerException("Entity may not be null");
            }
            throw new IllegalStateException("Entity has no key");
        }
        return key;
    }

    /**
     * 按主键加载
     */
    public T load(K key) {
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }
        // A cached entity is returned as it is, without reading the row again.
        if (identityScope != null) {
            T entity = identityScope.get(key);
            if (entity != null) {
                return entity;
            }
        }
        // Appends WHERE T."pk"=? for each key column to the SELECT-all text. The key's toString()
        // is the only argument, so for the key 42L the query runs with "42".
        StringBuilder builder = new StringBuilder(getSelectAll());
        builder.append("WHERE ");
        for (int i = 0; i < config.pkColumns.length; i++) {
            if (i > 0) {
                builder.append(" AND ");
            }
            builder.append("T.\"").append(config.pkColumns[i]).append("\"=?");
        }
        Cursor cursor = db.rawQuery(builder.toString(), new String[]{key.toString()});
        return loadUniqueAndCloseCursor(cursor);
    }

    public List<T> loadAll() {
        Cursor cursor = db.rawQuery(getSelectAll(), null);
        return loadAllAndCloseCursor(cursor);
    }

    /**
     * 以SELECT全部列加上给定的where语句查询
     */
    public List<T> queryRaw(String where, String... selectionArg) {
        // The where text is appended directly after the SELECT-all string, so the caller's text
        // begins the clause, as in WHERE T."id"=?. A null adds nothing, and every row is returned.
        Cursor cursor = db.rawQuery(getSelectAll() + (where == null ? "" : where), selectionArg);
        return loadAllAndCloseCursor(cursor);
    }

    /**
     * No row gives null, more than one row throws IllegalStateException naming the count, and the
     * cursor is closed on every path.
     */
    protected T loadUniqueAndCloseCursor(Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, 0, true);
        } finally {
            cursor.close();
        }
    }

    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    protected List<T> loadAllFromCursor(Cursor cursor) {
        // The list is presized from the cursor count, and rows are read in order from the first
        // one.
        List<T> list = new ArrayList<T>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                list.add(loadCurrent(cursor, 0, false));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Offset is the column index where this entity's columns begin in the row. With a scope and a
     * readable key, a cached instance is overwritten with the row's values and returned, so every
     * holder of that object sees the new data, while an uncached row becomes a new entity and is
     * cached. Without a scope, or when readKey gives null, a fresh entity is built each time.
     */
    protected final T loadCurrent(Cursor cursor, int offset, boolean lock) {
        if (identityScope != null) {
            K key = readKey(cursor, offset);
            if (key != null) {
                T entity = identityScope.get(key);
                if (entity != null) {
                    // 刷新缓存对象为数据库中的最新值
                    readEntity(cursor, entity, offset);
                    return entity;
                }
                entity = readEntity(cursor, offset);
                attachEntity(key, entity, lock);
                return entity;
            }
        }
        return readEntity(cursor, offset);
    }

    /** Reads the values from the current position of the given cursor and returns a new entity. */
    protected abstract T readEntity(Cursor cursor, int offset);

    /** Reads the key from the current position of the given cursor, or returns null if there's no single-value key. */
    protected abstract K readKey(Cursor cursor, int offset);

    /** Reads the values from the current position of the given cursor into an existing entity. */
    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    /** Binds the entity's values to the statement. Make sure to synchronize the statement outside of the method. */
    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    /** Updates the entity's key if possible (only for Long PKs currently). */
    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    /** Returns the value of the primary key, if the entity has a single primary key, or, if not, null. */
    protected abstract K getKey(T entity);

    /** Returns true if the Entity class can be updated, e.g. for setting the PK after insert. */
    protected abstract boolean isEntityUpdateable();
}
