/*
 * Holds the database and the schema version, and builds a DaoConfig for each DAO class that a
 * subclass registers. Subclasses turn those configs into sessions, with or without an identity
 * scope.
 */
package com.milavan.wireless.greendao;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;
import com.milavan.wireless.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 持有数据库和各DAO的配置，创建会话
 */
public abstract class AbstractDaoMaster {

    protected final SQLiteDatabase db;
    protected final int schemaVersion;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
    }

    /**
     * Reflection runs here and may throw IllegalStateException; registering the same class again
     * replaces its config.
     */
    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        daoConfigMap.put(daoClass, daoConfig);
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public abstract AbstractDaoSession newSession();

    public abstract AbstractDaoSession newSession(IdentityScopeType type);
}
