/*
 * Carries the outcome of a SQLite call as an integer code plus optional data and message text.
 * Non-negative codes count as success, and positive ones also count as an update. The shared
 * SUCCESS, FAIL, TIMEOUT and EXCEPTION instances can be compared by identity, as SchemaInitializer
 * does with FAIL.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * sqlite查询结果的实体类
 * */
public class SqliteResult implements Serializable {
    public static final int CDSQL_SYNTAX_ERR = -100;
    public static final int CDSQL_PARAM_ERR = -102;
    public static final int CDSQL_EXECUTE_ERR = -103;
    public static final int CDSQL_UNKNOWN_ERR = -104;
    public static final int CDSQL_NOTOPEN_ERR = -105;
    public static final int CDSQL_TIMEOUT = -106;
    public static final int CDSQL_EXCEPTION = -107;

    public static SqliteResult SUCCESS = new SqliteResult(1);
    public static SqliteResult FAIL = new SqliteResult(-1);
    public static SqliteResult TIMEOUT = new SqliteResult(CDSQL_TIMEOUT);
    public static SqliteResult EXCEPTION = new SqliteResult(CDSQL_EXCEPTION);

    public int code;
    public String data;
    public String msg;

    public SqliteResult() {
    }

    public SqliteResult(int code) {
        this.code = code;
    }

    public SqliteResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public SqliteResult(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /**
     * Strips two characters from each end of data before parsing, so "[[42]]" becomes 42. A failed
     * or empty result, or text that is not all digits, gives 0.
     */
    public long getLongValue() {
        if (isSuccess() && isDataExist()) {
            String str = this.data.substring(2, this.data.length() - 2);
            if (TextUtils.isDigitsOnly(str)) {
                return Long.valueOf(str);
            }
        }
        return 0;
    }

    public boolean isSuccess() {
        return code >= 0;
    }

    public boolean hasUpdated() {
        return code > 0;
    }

    /**
     * Treats null, an empty string and the empty JSON array "[]" as no data.
     */
    public boolean isDataExist() {
        return !TextUtils.isEmpty(data) && !"[]".equals(data);
    }
}
