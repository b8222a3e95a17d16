/*
 * Reads whole files into memory and clears the app's external Pictures directory. getBytes returns
 * null for a null path, a missing file or a read error. deleteDir passes each entry of that
 * directory to the recursive deleteFile, which empties folders before removing them.
 */
package com.galdarix.liip.driver.common;

import android.os.Environment;

import com.galdarix.liip.driver.app.OurApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 读取文件内容，读取失败时返回null
     */
    public static byte[] getBytes(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The file length only sets the starting capacity of the buffer stream; the loop
            // itself reads 4096 bytes at a time until end of stream.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除拍照生成的水印图片（上传成功后调用）
     */
    public static void deleteDir() {
        File dir = OurApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the entries are deleted; the Pictures directory itself is left in place.
            deleteFile(file);
        }
    }

    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Children go first because File.delete does not remove a directory that still has
        // entries; a failed delete is silently ignored.
        file.delete();
    }
}
