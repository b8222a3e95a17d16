/*
 * Eagerly built singleton that passes one shared ISqliteDataManager to both SchemaInitializer and
 * DBSyncProcessor.
 */
package com.milavan.wireless.cdss.db;

/**
 * 数据库schema相关处理器的持有者
 */
public class SchemaContext {

    private static final SchemaContext sInstance = new SchemaContext();

    public final ISqliteDataManager sqliteDataManager;
    public final SchemaInitializer schemaInitializer;
    public final DBSyncProcessor dbSyncProcessor;

    /**
     * The manager is created first because both of the other holders take it in their
     * constructors.
     */
    private SchemaContext() {
        sqliteDataManager = new SqliteDataManager();
        schemaInitializer = new SchemaInitializer(sqliteDataManager);
        dbSyncProcessor = new DBSyncProcessor(sqliteDataManager);
    }

    public static SchemaContext getInstance() {
        return sInstance;
    }
}
