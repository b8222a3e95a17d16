/*
 * Stores GPSTrack records in the CT_GPS_HISTORY table, and can read them back or clear them. Each
 * method takes a database from the DatabaseManager built around a DBHelper, does its work and
 * calls closeDatabase before returning, so no call holds the database for the next one. Every
 * field is written and read as a string, matching the TEXT columns that DBHelper declares. The
 * table has no key, so inserting the same track twice gives two rows.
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

public class CTGpsDao {
    private DBHelper helper;
    private Context context;
    private DatabaseManager mDatabaseManager;

    /**
     * Each DAO builds its own DBHelper, and every method below opens and closes through the
     * manager that getInstance returns for it.
     */
    public CTGpsDao(Context context) {
        this.helper = new DBHelper(context);
        this.context = context;
        mDatabaseManager = DatabaseManager.getInstance(helper);
    }

    public void insert(GPSTrack item) {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();

        // These keys must match the CT_GPS_HISTORY column names in DBHelper and the names that
        // query reads back. A key with no matching column makes SQLite reject the row.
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

        // The single insert runs inside a transaction. endTransaction in finally commits only if
        // setTransactionSuccessful was reached; otherwise it rolls the row back.
        db.beginTransaction();
        try {
            db.insert("CT_GPS_HISTORY", null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }

    /**
     * Returns every row as a new GPSTrack, in SQLite's scan order because there is no ORDER BY. An
     * empty table gives an empty list, never null.
     */
    public List<GPSTrack> query() {
        Cursor c_gpsGackCursor = null;
        List<GPSTrack> gpsTrackes = new ArrayList<>();
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        try {
            c_gpsGackCursor = db.rawQuery("select * from CT_GPS_HISTORY", new String[]{});
            while (c_gpsGackCursor.moveToNext()) {
                GPSTrack gps = new GPSTrack();
                gps.setGpsLng(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("gpsLng")));
                gps.setGpsLat(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("gpsLat")));
                gps.setVelocity(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("velocity")));
                gps.setDirection(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("direction")));
                gps.setElevation(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("elevation")));
                gps.setMileage(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("mileage")));
                gps.setNoPosition(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("noPosition")));

                gps.setCommSignal(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("commSignal")));
                gps.setStatus(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("status")));
                gps.setAlarm(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("alarm")));
                gps.setStopFlag(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("stopFlag")));
                gps.setGpsDataTime(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("gpsDataTime")));

                gps.setFlag(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("flag")));
                gps.setLocationdesc(c_gpsGackCursor.getString(c_gpsGackCursor.getColumnIndex("locationdesc")));

                gpsTrackes.add(gps);
            }
        } catch (Exception e) {
            // Any read failure lands here, such as getColumnIndex returning -1 for a missing
            // column so that getString throws. The trace is printed and the tracks read so far are
            // still returned.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The cursor is still null if rawQuery itself threw. Closing the cursor and the
            // database here runs on both the normal path and the failure path.
            if (c_gpsGackCursor != null)
                c_gpsGackCursor.close();
            mDatabaseManager.closeDatabase();
        }
        return gpsTrackes;
    }

    public void delete() {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();

        db.beginTransaction();
        try {
            // SQLiteDatabase.delete adds no WHERE for an empty clause, so this clears the whole
            // table rather than one track.
            db.delete("CT_GPS_HISTORY", "", new String[]{});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }
}
