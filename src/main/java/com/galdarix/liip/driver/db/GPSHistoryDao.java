/*
 * Saves, lists and clears GPSTrack records in the GPS_HISTORY table, the same way CTGpsDao does
 * for its own table. Each call takes a database from the DatabaseManager obtained for a new
 * DBHelper and hands it back with closeDatabase before returning. Values go in and come out as
 * strings in the TEXT columns that DBHelper declares. Rows have no key, so duplicates are kept as
 * separate rows.
 */
package com.galdarix.liip.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galdarix.liip.driver.model.GPSTrack;

import java.util.ArrayList;
import java.util.List;

public class GPSHistoryDao {
    private DBHelper helper;
    private Context context;
    private DatabaseManager mDatabaseManager;

    public GPSHistoryDao(Context context) {
        this.helper = new DBHelper(context);
        this.context = context;
        mDatabaseManager = DatabaseManager.getInstance(helper);
    }

    public void insert(GPSTrack item) {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();

        // Keys must be the GPS_HISTORY column names from DBHelper, and query reads the same
        // fourteen names back.
        ContentValues cv = new ContentValues();
        cv.put("gpsLng", item.getGpsLng());
        cv.put("gpsLat", item.getGpsLat());
        cv.put("velocity", item.getVelocity());
        cv.put("direction", item.getDirection());
        cv.put("elevation", item.getElevation());
        cv.put("mileage", item.getMileage());
        cv.put("noPosition", item.getNoPosition());
        cv.put("commSignal", item.getCommSignal());
        cv.put("status", item.getStatus());
        cv.put("alarm", item.getAlarm());
        cv.put("stopFlag", item.getStopFlag());
        cv.put("gpsDataTime", item.getGpsDataTime());
        cv.put("flag", item.getFlag());
        cv.put("locationdesc", item.getLocationdesc());

        // Because the insert is wrapped in a transaction, endTransaction commits it only after
        // setTransactionSuccessful. If anything throws before that point, the finally block rolls
        // the row back before the exception leaves the method.
        db.beginTransaction();
        try {
            db.insert("GPS_HISTORY", null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }

    public List<GPSTrack> query() {
        Cursor cursor = null;
        List<GPSTrack> gpsTrackes = new ArrayList<>();
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        try {
            // There is no WHERE or ORDER BY, so all rows come back in SQLite's scan order. With
            // zero rows the loop never runs and an empty list is returned.
            cursor = db.rawQuery("select * from GPS_HISTORY", new String[]{});
            while (cursor.moveToNext()) {
                GPSTrack gps = new GPSTrack();
                gps.setGpsLng(cursor.getString(cursor.getColumnIndex("gpsLng")));
                gps.setGpsLat(cursor.getString(cursor.getColumnIndex("gpsLat")));
                gps.setVelocity(cursor.getString(cursor.getColumnIndex("velocity")));
                gps.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                gps.setElevation(cursor.getString(cursor.getColumnIndex("elevation")));
                gps.setMileage(cursor.getString(cursor.getColumnIndex("mileage")));
                gps.setNoPosition(cursor.getString(cursor.getColumnIndex("noPosition")));

                gps.setCommSignal(cursor.getString(cursor.getColumnIndex("commSignal")));
                gps.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                gps.setAlarm(cursor.getString(cursor.getColumnIndex("alarm")));
                gps.setStopFlag(cursor.getString(cursor.getColumnIndex("stopFlag")));
                gps.setGpsDataTime(cursor.getString(cursor.getColumnIndex("gpsDataTime")));

                gps.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                gps.setLocationdesc(cursor.getString(cursor.getColumnIndex("locationdesc")));

                gpsTrackes.add(gps);
            }
        } catch (Exception e) {
            // A missing column (getColumnIndex gives -1) or any other read error lands here. The
            // stack trace is printed and the list built so far is returned instead of an
            // exception.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The cursor is null only when rawQuery threw before it was assigned.
            if (cursor != null)
                cursor.close();
            mDatabaseManager.closeDatabase();
        }
        return gpsTrackes;
    }

    public void delete() {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();

        db.beginTransaction();
        try {
            // SQLiteDatabase.delete treats an empty where clause as no clause, so every
            // GPS_HISTORY row is removed.
            db.delete("GPS_HISTORY", "", new String[]{});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }
}
