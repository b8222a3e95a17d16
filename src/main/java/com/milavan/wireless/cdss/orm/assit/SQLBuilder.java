/*
 * Turns entity objects into ContentValues using the reflected table mapping, and builds deletes
 * and relation queries keyed by the UUID column. Every value first passes through
 * DataUtil.toColumnValue, so dates become epoch milliseconds and booleans 1 or 0 before they are
 * stored. The key, ordinary columns and UUID column all come from the EntityTable that
 * TableManager builds for the entity's class.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.content.ContentValues;

import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.Property;
import com.milavan.wireless.cdss.orm.util.DataUtil;
import com.milavan.wireless.cdss.orm.util.FieldUtil;

/**
 * 由实体生成SQL和数据库操作
 */
public class SQLBuilder {

    private SQLBuilder() {
    }

    /**
     * Dispatches on the runtime type to the matching typed ContentValues.put; anything that is not
     * a listed number type or byte[] (strings, characters, other objects) is stored as its
     * String.valueOf text.
     */
    private static void put(ContentValues values, String column, Object value) {
        value = DataUtil.toColumnValue(value);
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    /**
     * 实体的列值(主键仅在已赋值时写入)
     */
    public static ContentValues buildValues(Object entity) {
        // getTable(entity) requires a primary key, so an entity class without an _id/id field
        // throws here.
        EntityTable table = TableManager.getTable(entity);
        ContentValues values = new ContentValues();
        try {
            Object key = FieldUtil.getAssignedKeyObject(table.key, entity);
            // An unassigned key (null, zero or less, or an empty string) is left out of the values
            // entirely, while every pmap column is always written, null ones as SQL NULL.
            if (key != null) {
                put(values, table.key.column, key);
            }
            for (Property property : table.pmap.values()) {
                put(values, property.column, FieldUtil.get(property.field, entity));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * 按DORADO_UUID删除
     */
    public static DbOperation buildDeleteOperation(String uuid, EntityTable table) {
        // Deletes every row whose UUID column equals the given uuid, with the value bound as an
        // argument.
        return DbOperation.newDelete(table.name)
                .withSelection(table.getUUIDProperty().column + "=?", new String[]{uuid})
                .build();
    }

    /**
     * 查询一批DORADO_UUID对应的关联表数据
     */
    public static SQLStatement buildQueryRelationSql(EntityTable mappedTable, String[] uuids) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(mappedTable.name)
                .append(" WHERE ").append(mappedTable.getUUIDProperty().column).append(" IN (");
        // One placeholder per uuid: three uuids give "IN (?,?,?)", and the uuids array itself
        // becomes the bound arguments in the same order.
        for (int i = 0; i < uuids.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        return new SQLStatement(sql.toString(), uuids);
    }
}
