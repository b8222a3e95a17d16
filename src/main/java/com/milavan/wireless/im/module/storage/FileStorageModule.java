/*
 * File-system helper over java.io.File. It creates directories, deletes a file or one level of a
 * directory, checks existence and external storage state, and copies an InputStream into a file.
 * saveFile calls exists and createDirectory to prepare the target directory before writing.
 * Outcomes are logged through the injected L logger.
 */
package com.milavan.wireless.im.module.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.milavan.wireless.im.support.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 *     Desc    : 文件存储
 * </pre>
 */
public class FileStorageModule implements IFileStorageModule {
    private static final String TAG = FileStorageModule.class.getSimpleName();
    private static final int FILE_SAVE_BUF = 1024;

    private L log;

    public FileStorageModule(L log) {
        this.log = log;
    }

    @Override
    public boolean createDirectory(String path) {
        // A null or empty path is rejected. Otherwise true is returned even when mkdirs fails, so
        // success only means the path was non-empty.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return true;
    }

    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // Deletes the direct children first, then the directory itself; File.delete removes a
        // directory only when it is empty.
        if (file.isDirectory()) {
            File filesBelowDir[] = file.listFiles();
            for (File tempFile : filesBelowDir) {
                if (tempFile.delete()) {
                    log.d(TAG, String.format("Removed file %s.", tempFile.getPath()));
                }
            }
            if (file.delete()) {
                log.d(TAG, String.format("Removed directory %s.", file.getPath()));
            }
        } else if (file.isFile()) {
            if (file.delete()) {
                log.d(TAG, String.format("Removed file %s.", file.getPath()));
            }
        }
        // true means the path existed before the call, not that every delete succeeded.
        return true;
    }

    @Override
    public boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            log.e(TAG, "Invalided file path.");
            return false;
        }

        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            log.e(TAG, "File does not exist.");
            return false;
        }
    }

    @Override
    public boolean isSDStorageWritable() {
        boolean state = false;
        try {
            // Writable is taken to mean the external storage state equals MEDIA_MOUNTED; any
            // Throwable from the query yields false.
            state = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        } catch (Throwable t) {
            log.e(TAG, "mounted error", t);
            state = false;
        }
        return state;
    }

    @Override
    public InputStream readFile(String path) {
        return null;
    }

    @Override
    public boolean saveFile(final InputStream stream, final String path, String fileName) {

        boolean result = false;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) || stream == null) {
            log.e(TAG, "Invalided parameter(s).");
            return result;
        }

        if (!this.exists(path)) {
            this.createDirectory(path);
        }

        // path and fileName are joined without a separator, so path must end with one:
        // "/sdcard/im/" plus "a.amr" gives "/sdcard/im/a.amr".
        File resultFile = new File(path + fileName);
        if (resultFile.exists()) {
            if (resultFile.delete()) {
                log.w(TAG, "File exists, already has been removed.");
            }
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(resultFile);
            byte[] buf = new byte[FILE_SAVE_BUF];
            int count = -1;
            // Copies in FILE_SAVE_BUF (1024) byte chunks until read returns -1; a 2500-byte stream
            // takes writes of 1024, 1024 and 452 bytes. The caller's stream is not closed here.
            while ((count = stream.read(buf)) != -1) {
                outputStream.write(buf, 0, count);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            log.e(TAG, e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    log.e(TAG, e.getMessage());
                }
            }
        }
        return result;
    }
}
