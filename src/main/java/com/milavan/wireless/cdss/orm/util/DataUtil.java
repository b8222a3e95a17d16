/*
 * Converts between database values and Java values: it reads each cursor column by its SQLite
 * storage type, writes rows into entity fields or JSON objects, coerces raw values to a field's
 * declared type, and turns Date and Boolean into storable numbers. Entity filling relies on
 * convert, called through FieldUtil.set, to bridge the wide types readValue returns (Long, Double,
 * byte[] or String) and the narrower types fields declare. toColumnValue is the inverse used by
 * SQLBuilder, SQLStatement and WhereBuilder before values are stored or bound.
 */
package com.milavan.wireless.cdss.orm.util;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.orm.model.DBMappingProtocol;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.Property;

import java.util.Date;
import java.util.Map;

/**
 * 查询结果到实体/JSON的转换
 */
public class DataUtil {

    private DataUtil() {
    }

    private static Object readValue(DataSet cursor, int index) {
        // Integers always come back as Long and reals as Double, whatever the target field;
        // convert narrows them later.
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            // Text, and any type not listed above, is read as a String.
            default:
                return cursor.getString(index);
        }
    }

    /**
     * 把当前行的各列写入实体的对应字段
     */
    public static void injectDataToObject(DataSet cursor, Object entity, EntityTable table) throws IllegalAccessException {
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            Property property = table.findProperty(cursor.getColumnName(i));
            // Columns without a mapped property, such as unknown columns, are skipped.
            if (property == null) {
                continue;
            }
            Object value = readValue(cursor, i);
            // A SQL NULL cannot be stored in a primitive field, so the field keeps its current
            // value.
            if (value == null && property.classType.isPrimitive()) {
                continue;
            }
            FieldUtil.set(property.field, entity, value);
        }
    }

    /**
     * 把当前行按映射写入JSON，属性名取映射中的名字，没有映射的列用小写列名
     */
    public static void injectDataToObject(DataSet cursor, JSONObject result, DBMappingProtocol protocol) {
        Map<String, String> propertyColumnMap = protocol.getPropertyColumnMap();
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            String column = cursor.getColumnName(i);
            String property = null;
            if (propertyColumnMap != null) {
                // Each column scans the whole map, matching case-insensitively; the first entry
                // whose column matches supplies the property name.
                for (Map.Entry<String, String> entry : propertyColumnMap.entrySet()) {
                    if (column.equalsIgnoreCase(entry.getValue())) {
                        property = entry.getKey();
                        break;
                    }
                }
            }
            if (property == null) {
                // An unmapped column such as "CREATE_TIME" becomes the property "create_time".
                property = column.toLowerCase();
            }
            // Values keep readValue's types, so integers go into the JSON as Long and reals as
            // Double.
            result.put(property, readValue(cursor, i));
        }
    }

    /**
     * 把数据库中读出的值转换为字段类型
     */
    public static Object convert(Object value, Class<?> type) {
        // Values already of the target type pass through unchanged; otherwise a Long read for an
        // int field goes through intValue, which keeps only the low 32 bits.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String str = String.valueOf(value);
        if (type == String.class || type == CharSequence.class) {
            return str;
        }
        if (type == long.class || type == Long.class) {
            // Non-numeric text for a numeric field makes the parse throw NumberFormatException.
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(str);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(str);
        }
        if (type == short.class || type == Short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(str);
        }
        if (type == byte.class || type == Byte.class) {
            return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(str);
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(str);
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(str);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Number) {
                // Non-zero numbers are true, but intValue is taken first, so a Long of 4294967296
                // becomes 0 and reads as false.
                return ((Number) value).intValue() != 0;
            }
            // Text "1" or "true" in any case is true; anything else, including "0" and "yes", is
            // false.
            return "1".equals(str) || Boolean.parseBoolean(str);
        }
        if (type == Date.class) {
            // Dates are read back from epoch milliseconds, the form toColumnValue stores.
            return new Date(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(str));
        }
        // Unhandled target types receive the raw value unchanged, and Field.set then rejects it if
        // the types do not match.
        return value;
    }

    /**
     * 字段值转换为可写入数据库的值
     */
    public static Object toColumnValue(Object value) {
        // Date becomes epoch milliseconds and Boolean becomes Integer 1 or 0; everything else,
        // including null, is returned as is.
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }
}
