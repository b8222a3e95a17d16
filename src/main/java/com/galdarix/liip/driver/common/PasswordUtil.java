/*
 * Checks password format: null or empty fails first, then the whole string must be 6 to 16 ASCII
 * letters or digits, so abc123 passes and abc12 fails.
 */
package com.galdarix.liip.driver.common;

import android.text.TextUtils;

/**
 * 密码规范校验
 */
public class PasswordUtil {

    // 6-16位字母或数字
    private static final String PASSWORD_REGEX = "^[A-Za-z0-9]{6,16}$";

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches(PASSWORD_REGEX);
    }
}
