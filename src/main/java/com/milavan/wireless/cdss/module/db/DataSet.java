/*
 * Wrapper over an Android Cursor for query results. Callers call next() before reading each row,
 * read columns by index, and must call close() to release the cursor. The typed getters return 0
 * or null for a negative index, so the -1 that getColumnIndex returns for an unknown column passes
 * through without an exception.
 */
package com.milavan.wireless.cdss.module.db;

import android.database.Cursor;

/**
 * 查询结果集，next()前移到下一行
 */
public class DataSet {

    private final Cursor cursor;

    public DataSet(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * The cursor starts before the first row, so the first call moves to row 0; false means there
     * are no more rows.
     */
    public boolean next() {
        return cursor.moveToNext();
    }

    public int getCount() {
        return cursor.getCount();
    }

    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    public String getColumnName(int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }

    public int getType(int columnIndex) {
        return cursor.getType(columnIndex);
    }

    public boolean isNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    /**
     * For example, getString(getColumnIndex("missing")) gives null instead of throwing.
     */
    public String getString(int columnIndex) {
        return columnIndex < 0 ? null : cursor.getString(columnIndex);
    }

    public int getInt(int columnIndex) {
        return columnIndex < 0 ? 0 : cursor.getInt(columnIndex);
    }

    public long getLong(int columnIndex) {
        return columnIndex < 0 ? 0 : cursor.getLong(columnIndex);
    }

    public short getShort(int columnIndex) {
        return columnIndex < 0 ? 0 : cursor.getShort(columnIndex);
    }

    public float getFloat(int columnIndex) {
        return columnIndex < 0 ? 0 : cursor.getFloat(columnIndex);
    }

    public double getDouble(int columnIndex) {
        return columnIndex < 0 ? 0 : cursor.getDouble(columnIndex);
    }

    public byte[] getBlob(int columnIndex) {
        return columnIndex < 0 ? null : cursor.getBlob(columnIndex);
    }

    public void close() {
        cursor.close();
    }
}
