package com.milavan.wireless.im.data;

/**
 * 账号类型
 */
public enum AccountType {
    USER,
    COURIER,
    PUBLIC_ACCOUNT
}
