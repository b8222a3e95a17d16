/*
 * Stores and retrieves offline sign-off records in the OFF_LINE_ORDERS table. insert writes one
 * OffLineOrder inside a transaction, and queryByAccountId rebuilds the orders of one account.
 * deleteByTrackingBillIdsStr removes every row whose waybill-id string matches exactly. Each
 * method borrows the connection from DatabaseManager and returns it with closeDatabase, which
 * keeps the shared reference count balanced between callers.
 */
package com.galdarix.liip.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.liip.driver.model.OffLineOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线签收记录（OFF_LINE_ORDERS表），上传成功后删除
 */
public class OffLineOrdersDao {
    private DBHelper helper;
    private Context context;
    private DatabaseManager mDatabaseManager;

    public OffLineOrdersDao(Context context) {
        this.helper = new DBHelper(context);
        this.context = context;
        mDatabaseManager = DatabaseManager.getInstance(helper);
    }

    /**
     * The column names written here must match the ones read back in queryByAccountId; each value
     * is stored as the getter returns it.
     */
    public void insert(OffLineOrder item) {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("token", item.getToken());
        cv.put("accountId", item.getAccountId());
        cv.put("trackingBillIdsStr", item.getTrackingBillIdsStr());
        cv.put("paperLessMainId", item.getPaperLessMainId());
        cv.put("signMethod", item.getSignMethod());
        cv.put("signatureData", item.getSignatureData());
        cv.put("lng", item.getLng());
        cv.put("lat", item.getLat());
        cv.put("file", item.getFile());
        cv.put("serviceList", item.getServiceList());
        cv.put("param", item.getParam());
        cv.put("date", item.getDate());
        cv.put("shrxm", item.getShrxm());
        cv.put("area", item.getArea());

        // The transaction makes the insert all-or-nothing; endTransaction commits only because
        // setTransactionSuccessful ran first.
        db.beginTransaction();
        try {
            db.insert("OFF_LINE_ORDERS", null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }

    /**
     * 查询某账号的离线签收记录
     */
    public List<OffLineOrder> queryByAccountId(String accountId) {
        Cursor cursor = null;
        List<OffLineOrder> orders = new ArrayList<>();
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        try {
            // There is no ORDER BY, so SQL fixes no row order. A null account id is bound as an
            // empty string.
            cursor = db.rawQuery("select * from OFF_LINE_ORDERS where accountId = ?", new String[]{accountId == null ? "" : accountId});
            while (cursor.moveToNext()) {
                OffLineOrder order = new OffLineOrder();
                order.setToken(cursor.getString(cursor.getColumnIndex("token")));
                order.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                order.setTrackingBillIdsStr(cursor.getString(cursor.getColumnIndex("trackingBillIdsStr")));
                order.setPaperLessMainId(cursor.getString(cursor.getColumnIndex("paperLessMainId")));
                order.setSignMethod(cursor.getString(cursor.getColumnIndex("signMethod")));
                order.setSignatureData(cursor.getString(cursor.getColumnIndex("signatureData")));
                order.setLng(cursor.getString(cursor.getColumnIndex("lng")));
                order.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                order.setFile(cursor.getString(cursor.getColumnIndex("file")));
                order.setServiceList(cursor.getString(cursor.getColumnIndex("serviceList")));
                order.setParam(cursor.getString(cursor.getColumnIndex("param")));
                order.setDate(cursor.getString(cursor.getColumnIndex("date")));
                order.setShrxm(cursor.getString(cursor.getColumnIndex("shrxm")));
                order.setArea(cursor.getString(cursor.getColumnIndex("area")));
                orders.add(order);
            }
        } catch (Exception e) {
            // Errors are logged, and the partly built list is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            mDatabaseManager.closeDatabase();
        }
        return orders;
    }

    /**
     * 上传成功后删除该批运单的离线记录
     */
    public void deleteByTrackingBillIdsStr(String trackingBillIdsStr) {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();

        db.beginTransaction();
        try {
            // The whole trackingBillIdsStr must match exactly, and every row saved with that
            // string is removed in one statement. A null argument becomes an empty string because
            // SQLite rejects null bind values.
            db.delete("OFF_LINE_ORDERS", "trackingBillIdsStr = ?", new String[]{trackingBillIdsStr == null ? "" : trackingBillIdsStr});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }
}
