/*
 * Lazily creates one shared DatabaseCreator for the sync data database and hands out its writable
 * Database. The schema version stays at 1 and both upgrade callbacks are empty, so tables are
 * created by SqliteDataManager.createTable rather than here.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.config.Config;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.DatabaseCreator;
import com.milavan.wireless.cdss.module.db.UpgradeCallback;

public class SyncDataSQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = Config.getSyncDataDatabaseName();

    private static SyncDataSQLiteOpenHelper sInstance;
    private final DatabaseCreator mCreator;
    private Database mWritableDatabase;

    private SyncDataSQLiteOpenHelper(Context context) {
        String folderName = null;
        // Debug mode passes a null folder name, and other builds pass dorado-sync.
        if (!CDSSContext.sIsDebugMode) {
            folderName = "dorado-sync";
        }

        mCreator = new DatabaseCreator();
        mCreator.create(context, DATABASE_NAME, DATABASE_VERSION, folderName, new UpgradeCallback() {

            @Override
            public void onCreate(Database db) {

            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {

            }

        });
    }

    /**
     * Synchronized, so concurrent first callers build only one instance. That instance is built
     * from the application context held in CDSSContext.
     */
    public static synchronized SyncDataSQLiteOpenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SyncDataSQLiteOpenHelper(CDSSContext.appContext.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void close() {
        mCreator.close();
    }

    /**
     * Delegates to the creator on every call rather than caching the result.
     * SqliteDataManager.executeSql treats a null return as EXCEPTION.
     */
    public synchronized Database getWritableDatabase() {
        return mCreator.getWriteableDatabase();
    }
}
