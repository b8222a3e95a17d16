/*
 * Checks external storage: writability comes from the mount state, and free space from StatFs in
 * whole megabytes. Any failure reads as not writable or as zero.
 */
package com.milavan.wireless.im.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * 外部存储是否可写
     */
    public static boolean isSDStorageWritable() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 外部存储的可用空间(MB)，不可用时返回0
     */
    public static long getSDFreeSize() {
        if (!isSDStorageWritable()) {
            return 0;
        }
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long freeBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            // Integer division rounds down, so 1.5 MB free gives 1, and anything under 1 MB gives
            // 0, the same as unmounted storage.
            return freeBytes / (1024 * 1024);
        } catch (Throwable t) {
            return 0;
        }
    }
}
