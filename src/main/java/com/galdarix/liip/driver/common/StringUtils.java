package com.galdarix.liip.driver.common;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 是否为null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
