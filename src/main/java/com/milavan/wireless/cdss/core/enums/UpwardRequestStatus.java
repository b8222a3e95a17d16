/*
 * Status codes for stored upward requests. isValid is true only for 1 or 2, so it returns false
 * for 0 or 3.
 */
package com.milavan.wireless.cdss.core.enums;

/**
 * 上行请求的状态: 1处理中(上行发送失败) 2已删除
 */
public enum UpwardRequestStatus {
    PROCESSING(1),
    DELETED(2);

    private final int status;

    UpwardRequestStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static boolean isValid(int status) {
        for (UpwardRequestStatus value : values()) {
            if (value.status == status) {
                return true;
            }
        }
        return false;
    }
}
