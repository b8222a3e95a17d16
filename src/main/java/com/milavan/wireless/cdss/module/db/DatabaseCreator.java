/*
 * Sets up one SQLite database and opens it lazily. create builds an SQLiteOpenHelper whose
 * onCreate and onUpgrade forward to the given UpgradeCallback, wrapped in Database.
 * getWriteableDatabase opens the database on first use and reopens it after it has been closed.
 * create must run first, otherwise getWriteableDatabase returns null. All three methods are
 * synchronized on the instance, so they never interleave on the shared helper and cached wrapper.
 */
package com.milavan.wireless.cdss.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.io.File;

/**
 * 创建并打开数据库，folderName不为空时数据库文件放在该目录下
 */
public class DatabaseCreator {

    private SQLiteOpenHelper mOpenHelper;
    private Database mDatabase;

    public synchronized void create(Context context, String name, int version, String folderName,
                                    final UpgradeCallback callback) {
        String path = name;
        if (!TextUtils.isEmpty(folderName)) {
            // The folder sits under the app's internal files directory, so folder "sync" with name
            // "a.db" gives filesDir/sync/a.db. Without a folder, the bare name is passed to the
            // helper.
            File dir = new File(context.getFilesDir(), folderName);
            // A failed mkdirs is only logged and creation continues.
            if (!dir.exists() && !dir.mkdirs()) {
                CDSSLogger.w("DB", "Cannot create database folder {}", dir.getPath());
            }
            path = new File(dir, name).getAbsolutePath();
        }
        mOpenHelper = new SQLiteOpenHelper(context, path, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (callback != null) {
                    callback.onCreate(new Database(db));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (callback != null) {
                    callback.onUpgrade(new Database(db), oldVersion, newVersion);
                }
            }
        };
        // Drops the wrapper left by any earlier helper, so the next getWriteableDatabase opens
        // through the new one.
        mDatabase = null;
    }

    /**
     * @return 可写数据库，打开失败返回null
     */
    public synchronized Database getWriteableDatabase() {
        if (mOpenHelper == null) {
            return null;
        }
        // Reopens after close() or after the wrapped database was closed; onCreate and onUpgrade
        // run inside the helper's getWritableDatabase call.
        if (mDatabase == null || !mDatabase.isOpen()) {
            try {
                mDatabase = new Database(mOpenHelper.getWritableDatabase());
            } catch (Exception e) {
                // Open failures, including exceptions thrown by the callback, are logged and
                // turned into a null result.
                CDSSLogger.e("DB", "Open database fail", e);
                mDatabase = null;
            }
        }
        return mDatabase;
    }

    public synchronized void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        // The helper is kept, so a later getWriteableDatabase reopens the same file.
        mDatabase = null;
    }
}
