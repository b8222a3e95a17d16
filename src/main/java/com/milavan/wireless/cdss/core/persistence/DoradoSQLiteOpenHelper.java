/*
 * Lazily created singleton owning the sync code's own database, with three tables: topic,
 * key-value and upward snapshot. The constructor opens the database through DatabaseCreator at
 * version 1 and creates the tables on both create and upgrade. Synchronized accessors hand out the
 * writable Database and close it.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;

import com.milavan.wireless.cdss.config.Config;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.DatabaseCreator;
import com.milavan.wireless.cdss.module.db.UpgradeCallback;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;

/**
 * Dorado自身的数据库：topic信息和上行请求
 */
public class DoradoSQLiteOpenHelper {

    /**
     * Raising this value triggers onUpgrade, which only re-runs CREATE TABLE IF NOT EXISTS, so
     * existing tables are not altered.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_TOPIC = "dorado_topic";
    static final String TABLE_KV = "dorado_kv";
    static final String TABLE_UPWARD = "user_data_upload_snapshot";

    /**
     * topic is the primary key, so insert-or-replace keeps one row per topic; sequences are stored
     * as TEXT.
     */
    private static final String CREATE_TOPIC = "CREATE TABLE IF NOT EXISTS " + TABLE_TOPIC + " ("
            + "topic TEXT PRIMARY KEY, version TEXT, local_sequence TEXT, remote_sequence TEXT, "
            + "need_login INTEGER, init_status INTEGER, store_type INTEGER, schema_config TEXT)";
    private static final String CREATE_KV = "CREATE TABLE IF NOT EXISTS " + TABLE_KV + " ("
            + "k TEXT PRIMARY KEY, v TEXT)";
    /**
     * The AUTOINCREMENT id gives each upward snapshot row its own key; rows are not unique per
     * topic or local id.
     */
    private static final String CREATE_UPWARD = "CREATE TABLE IF NOT EXISTS " + TABLE_UPWARD + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, gmt_create INTEGER, gmt_modified INTEGER, "
            + "user_id TEXT, topic TEXT, uuid TEXT, local_id TEXT, data TEXT, method INTEGER, status INTEGER)";

    private static DoradoSQLiteOpenHelper sInstance;

    private final DatabaseCreator mCreator;

    private DoradoSQLiteOpenHelper(Context context) {
        mCreator = new DatabaseCreator();
        mCreator.create(context, Config.getDoradoBaseDatabaseName(), DATABASE_VERSION, null, new UpgradeCallback() {
            @Override
            public void onCreate(Database db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                createTables(db);
            }
        });
    }

    private static void createTables(Database db) {
        // IF NOT EXISTS makes re-runs harmless. The first failing statement is logged, and the
        // statements after it are skipped.
        try {
            db.executeSql(CREATE_TOPIC);
            db.executeSql(CREATE_KV);
            db.executeSql(CREATE_UPWARD);
        } catch (SQLException e) {
            CDSSLogger.e("DB", "create dorado tables fail", e);
        }
    }

    /**
     * The first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized DoradoSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DoradoSQLiteOpenHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /**
     * Synchronized with close, so a handout and a close never interleave.
     */
    public synchronized Database getWritableDatabase() {
        return mCreator.getWriteableDatabase();
    }

    public synchronized void close() {
        mCreator.close();
    }
}
