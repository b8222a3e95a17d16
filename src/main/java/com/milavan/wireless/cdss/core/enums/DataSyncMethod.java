/*
 * Integer codes for row operations: add is 1, delete is 2, modify is 3. get maps a code back and
 * returns null for any other code, for example 0 or 4.
 */
package com.milavan.wireless.cdss.core.enums;

/**
 * 数据行的同步操作类型
 */
public enum DataSyncMethod {
    ADD(1),
    DELETE(2),
    MODIFY(3);

    private final int method;

    DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public static DataSyncMethod get(int method) {
        for (DataSyncMethod value : values()) {
            if (value.method == method) {
                return value;
            }
        }
        return null;
    }
}
