/*
 * Hooks that DatabaseCreator forwards from SQLiteOpenHelper's onCreate and onUpgrade.
 */
package com.milavan.wireless.cdss.module.db;

/**
 * 数据库创建与升级回调
 */
public interface UpgradeCallback {

    void onCreate(Database db);

    void onUpgrade(Database db, int oldVersion, int newVersion);
}
