/*
 * Generates SQLite statements and ContentValues for sync tables from a DBInfoDO definition.
 * generateCreateTbSql writes an autoincrement _ID column, each defined column and two system TEXT
 * columns for uuid and user id, and for main tables adds a UNIQUE constraint on that pair.
 * generateCreateIndexSql indexes the same pair. generateValues then maps a rendered row onto
 * column names through each column's col_map_rule.
 */
package com.milavan.wireless.cdss.db.sqlite;

import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants.USER_ID_COLOUM_NAME;
import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants.USER_ID_FIELD_ALIAS;
import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants.UUID_COLOUM_NAME;
import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants.UUID_FIELD_ALIAS;
import static com.milavan.wireless.cdss.db.constants.SchemaFieldConstants._ID;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;

import java.util.List;

public class SqlGenerater {

    /**
     * 封装sys字段信息
     *
     * @param columns
     */
    private static void addSysDataField(List<DataFieldDO> columns) {
        DataFieldDO colUUID = new DataFieldDO();
        colUUID.col_name = UUID_COLOUM_NAME;
        colUUID.col_map_rule = UUID_FIELD_ALIAS;
        colUUID.col_type = "TEXT";
        columns.add(colUUID);
        DataFieldDO colUserId = new DataFieldDO();
        colUserId.col_name = USER_ID_COLOUM_NAME;
        colUserId.col_map_rule = USER_ID_FIELD_ALIAS;
        colUserId.col_type = "TEXT";
        columns.add(colUserId);
    }

    /**
     * 拼接字段
     *
     * @param sb
     * @param columnNames
     */
    private static void appendConstrict(StringBuilder sb, String[] columnNames, String keyword) {
        // Writes nothing for a null or empty array. Otherwise it adds a table constraint such as "
        // , UNIQUE(A,B) " after the last column.
        if (columnNames != null && columnNames.length > 0) {
            sb.append(" , ");
            sb.append(keyword).append("(");
            for (int i = 0; i < columnNames.length; i++) {
                sb.append(columnNames[i]);
                if (i != columnNames.length - 1) {
                    sb.append(",");
                }
            }
            sb.append(") ");
        }
    }

    private static String encodeValue(String value, String type) {
        String rtn = value;
        // Only TEXT columns turn a missing value into an empty string; other types keep null.
        if ("TEXT".equals(type)) {
            if (value == null) {
                rtn = "";
            } else {
                rtn = value;
            }
        }
        return rtn;
    }

    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    /**
     * Doubles each single quote, so it's becomes it''s and the text can sit inside a single-quoted
     * SQL literal.
     */
    public static String escapeSQLiteField(String field) {
        StringBuffer output = new StringBuffer();
        char[] cr = field.toCharArray();

        for (int i = 0; i < cr.length; i++) {
            char qc = cr[i];
            if ('\'' == qc) {
                output.append('\'').append(qc);
            } else {
                output.append(qc);
            }
        }

        return output.toString();
    }

    /**
     * 生成创建索引的sql语句
     *
     * @param tbl
     * @return
     */
    public static String generateCreateIndexSql(String tbl) {
        StringBuilder sb = new StringBuilder();
        // Example: the table orders gives CREATE INDEX IF NOT EXISTS "orders_INDEX" on
        // "orders"(DORADO_UUID,DORADO_USER_ID).
        sb.append("CREATE INDEX IF NOT EXISTS ").append(quoteIdentifier(tbl + "_INDEX")).append(" on ").append(quoteIdentifier(tbl)).append("(");
        sb.append(UUID_COLOUM_NAME).append(",").append(USER_ID_COLOUM_NAME);
        sb.append(")");

        return sb.toString();
    }

    /**
     * 根据传入的数据信息，生成创建表的sql语句
     *
     * @param tbl
     * @param schema
     * @return
     */
    public static String generateCreateTbSql(String tbl, DBInfoDO schema) {

        // Example: a main table t with one TEXT column named name yields CREATE TABLE IF NOT
        // EXISTS "t" (_ID INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT,"DORADO_UUID"
        // TEXT,"DORADO_USER_ID" TEXT , UNIQUE(DORADO_UUID,DORADO_USER_ID) );
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quoteIdentifier(tbl)).append(" (");
        sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The system columns come after the defined ones. The list therefore has at least two
        // entries, and the comma logic below never leaves a trailing comma.
        addSysDataField(schema.col_list);

        for (int i = 0; i < schema.col_list.size(); i++) {
            DataFieldDO col = schema.col_list.get(i);
            sb.append(quoteIdentifier(col.col_name)).append(" ").append(getSqliteType(col.col_type));
            if (i != schema.col_list.size() - 1) {
                sb.append(",");
            }
        }

        if (schema.is_main_table) {
            appendConstrict(sb, new String[]{UUID_COLOUM_NAME, USER_ID_COLOUM_NAME}, "UNIQUE"); //联合唯一主键

        }

        sb.append(");");
        return sb.toString();
    }

    /**
     * 根据传入的表数据，生成可执行values的hashMap
     *
     * @param schema
     * @param jsonObject
     * @return
     */
    public static ContentValues generateValues(DBInfoDO schema, JSONObject jsonObject) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < schema.col_list.size(); i++) {
            DataFieldDO col = schema.col_list.get(i);
            // getString turns whatever value the row holds into text. A missing key gives null,
            // which encodeValue turns into an empty string for TEXT columns.
            String v = jsonObject.getString(col.col_map_rule);
            v = encodeValue(v, col.col_type);
            values.put(col.col_name, v);
        }
        return values;
    }

    /**
     * 获取对应的类型
     *
     * @param colType
     * @return
     */
    private static String getSqliteType(String colType) {
        // Matching is exact and case-sensitive, so "integer", null or any other value maps to
        // TEXT.
        if ("INTEGER".equals(colType)) {
            return "INTEGER";
        } else if ("REAL".equals(colType)) {
            return "REAL";
        }
        return "TEXT";
    }
}
