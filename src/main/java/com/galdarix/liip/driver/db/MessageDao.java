/*
 * Reads the stored messages of one account from the message table into Msg objects. It borrows the
 * shared DatabaseManager connection and releases it after each query.
 */
package com.galdarix.liip.driver.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.liip.driver.model.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息（message表）
 */
public class MessageDao {
    private DBHelper helper;
    private Context context;
    private DatabaseManager mDatabaseManager;

    public MessageDao(Context context) {
        this.helper = new DBHelper(context);
        this.context = context;
        mDatabaseManager = DatabaseManager.getInstance(helper);
    }

    /**
     * 查询某账号的消息，最新的在前
     */
    public List<Msg> queryMsg(String accountId) {
        Cursor cursor = null;
        List<Msg> msgs = new ArrayList<>();
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        try {
            // SQLite bind arguments cannot be null, so a null account id is queried as an empty
            // string. Rows come back with the highest _id first.
            cursor = db.rawQuery("select * from message where accountId = ? order by _id desc", new String[]{accountId == null ? "" : accountId});
            // Column indexes are looked up by name, so the result does not depend on the table's
            // column order.
            while (cursor.moveToNext()) {
                Msg msg = new Msg();
                msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("date")));
                msg.setJpushFlag(cursor.getString(cursor.getColumnIndex("jpushFlag")));
                msg.setJson(cursor.getString(cursor.getColumnIndex("json")));
                msg.setAdd1(cursor.getString(cursor.getColumnIndex("add1")));
                msg.setAdd2(cursor.getString(cursor.getColumnIndex("add2")));
                msgs.add(msg);
            }
        } catch (Exception e) {
            // Any failure is logged, and whatever rows were read so far are returned, possibly
            // none.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Balances the getReadableDatabase call above; it sits in finally so the count drops
            // even on failure.
            mDatabaseManager.closeDatabase();
        }
        return msgs;
    }
}
