/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.util;

import java.io.File;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * 创建目录（含父目录），已存在时返回 true。
     */
    public static boolean createFolder(String path) {
        if (path == null || path.length() == 0) return false;
        return createFolder(new File(path));
    }

    public static boolean createFolder(File file) {
        if (file.exists()) {
            if (file.isDirectory()) return true;
            if (!file.delete()) return false;
        }
        return file.mkdirs();
    }
}
