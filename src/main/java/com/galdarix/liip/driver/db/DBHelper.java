/*
 * Defines the SQLite schema for the app database: a message table, two GPS history tables with
 * identical text columns, and an offline-orders table. SQLiteOpenHelper calls onCreate the first
 * time the file is opened, and calls onUpgrade when the stored version is lower than the one
 * passed to super.
 */
package com.galdarix.liip.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdarix.liip.driver.common.LogUtils;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATANAME = "haier_liip_driver.db";
    private static final String message_sql = "create table message(_id integer primary key, accountId TEXT, title TEXT, content TEXT, date TEXT, " +
            "jpushFlag TEXT, json TEXT, add1 TEXT, add2 TEXT);";
    /**
     * GPS_HISTORY and CT_GPS_HISTORY share one column list. GPSHistoryDao and CTGpsDao map
     * GPSTrack onto them by these names, so a column change has to be made in both strings and in
     * both DAOs.
     */
    private static final String gps_gps_sql = "CREATE TABLE IF NOT EXISTS GPS_HISTORY(gpsLng TEXT, gpsLat TEXT, velocity TEXT, " +
            "direction TEXT, elevation TEXT, mileage TEXT, noPosition TEXT, commSignal TEXT, status TEXT, alarm TEXT, stopFlag TEXT, " +
            "gpsDataTime TEXT, flag TEXT, locationdesc TEXT);";
    private static final String ct_gps_sql = "CREATE TABLE IF NOT EXISTS CT_GPS_HISTORY(gpsLng TEXT, gpsLat TEXT, velocity TEXT, " +
            "direction TEXT, elevation TEXT, mileage TEXT, noPosition TEXT, commSignal TEXT, status TEXT, alarm TEXT, stopFlag TEXT, " +
            "gpsDataTime TEXT, flag TEXT, locationdesc TEXT);";
    private static final String off_line_orders_sql = "CREATE TABLE IF NOT EXISTS OFF_LINE_ORDERS(token TEXT, accountId TEXT, trackingBillIdsStr TEXT, " +
            "paperLessMainId TEXT, signMethod TEXT, signatureData TEXT, lng TEXT, lat TEXT, file TEXT, serviceList TEXT, param TEXT, date TEXT, " +
            "shrxm TEXT, area TEXT);";


    public DBHelper(Context context) {
        // This is version 7. Raising the number runs onUpgrade on devices that hold an older file.
        super(context, DATANAME, null, 7);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(message_sql);
        db.execSQL(gps_gps_sql);
        db.execSQL(ct_gps_sql);
        db.execSQL(off_line_orders_sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.i("db", "db 升级了！！！！！！！！！！！！！！！！！！！");

        // Every upgrade, from any older version, drops all four tables and recreates them empty,
        // so stored messages, tracks and offline orders are lost.
        db.execSQL("DROP TABLE IF EXISTS message");
        db.execSQL("DROP TABLE IF EXISTS GPS_HISTORY");
        db.execSQL("DROP TABLE IF EXISTS CT_GPS_HISTORY");
        db.execSQL("DROP TABLE IF EXISTS OFF_LINE_ORDERS");

        db.execSQL(message_sql);
        db.execSQL(gps_gps_sql);
        db.execSQL(ct_gps_sql);
        db.execSQL(off_line_orders_sql);
    }
}
