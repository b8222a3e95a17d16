/*
 * Hashes strings with MD5 into 32 lowercase hex characters. Cache file names are that hash plus
 * the URL's extension.
 */
package com.milavan.wireless.im.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class MD5Util {

    private MD5Util() {
    }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the result falls back to the decimal String
            // hashCode, so names lose their fixed length.
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * 以url的MD5作为缓存文件名，保留原扩展名
     */
    public static String getMD5FileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String name = md5(url);
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && dot < path.length() - 1) {
            name += path.substring(dot);
        }
        return name;
    }
}
