/*
 * Names the two system fields added to every table. The lower-case aliases serve as JSON keys and
 * col_map_rule values, and the upper-case names are the SQL columns.
 */
package com.milavan.wireless.cdss.db.constants;

public class SchemaFieldConstants {
    /**
     * 给UUID命名字段的别名
     */
    public static final String UUID_FIELD_ALIAS = "dorado_uuid";
    public static final String _ID = "_ID";
    public static final String UUID_COLOUM_NAME = "DORADO_UUID";

    /**
     * 给userId命名字段的别名
     */
    public static final String USER_ID_FIELD_ALIAS = "dorado_user_id";
    public static final String USER_ID_COLOUM_NAME = "DORADO_USER_ID";

}
