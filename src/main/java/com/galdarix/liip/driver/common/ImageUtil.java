/*
 * Writes a Bitmap as a full-quality JPEG into the image directory named by KalleCache, creating
 * that directory when it is absent. Returns the new file, or null for a null bitmap or a write
 * error.
 */
package com.galdarix.liip.driver.common;

import android.graphics.Bitmap;

import com.galdarix.liip.driver.http.KalleCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * Bitmap保存为jpg文件（应用图片目录），失败时返回null
     */
    public static File bitmap2File(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(KalleCache.get().PATH_APP_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is IMG_ plus System.currentTimeMillis(), so saves made in different
        // milliseconds get different files.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
