/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.galdarix.liip.driver.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class DigestUtils {

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * MD5摘要，返回32位小写十六进制字符串
     */
    public static String md5DigestAsHex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking after the shift handles negative bytes: 0xA3 (-93) gives indexes 10 and
                // 3, so "a3".
                chars[i * 2] = HEX_CHARS[(digest[i] >> 4) & 0xf];
                chars[i * 2 + 1] = HEX_CHARS[digest[i] & 0xf];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
