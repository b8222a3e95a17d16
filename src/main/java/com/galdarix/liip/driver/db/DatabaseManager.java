/*
 * Reference-counts one SQLiteDatabase opened from the helper given to the first getInstance call.
 * Each get must be balanced by a call to closeDatabase.
 */
package com.galdarix.liip.driver.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库连接管理：多线程共用一个连接，全部使用者关闭后才真正关闭
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper mDatabaseHelper;
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    private DatabaseManager(SQLiteOpenHelper helper) {
        mDatabaseHelper = helper;
    }

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // The counter rises on every call. The helper is asked again when this is the first user,
        // or when the connection is null or was closed.
        if (mOpenCounter.incrementAndGet() == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        // 与写共用同一个连接，避免读写连接互相关闭
        return getWritableDatabase();
    }

    public synchronized void closeDatabase() {
        // Extra closes cannot drive the count negative. For example, two gets then two closes keep
        // the connection open after the first close and close it after the second.
        if (mOpenCounter.decrementAndGet() <= 0) {
            mOpenCounter.set(0);
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
            mDatabase = null;
        }
    }
}
