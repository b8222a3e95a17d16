/*
 * Saves a bitmap to the app's external cache directory and returns the saved file's path, or an
 * empty string when there is no bitmap, no mounted external storage, no cache directory or a
 * failed write. Every call writes the same file name, so a new save replaces the image that any
 * earlier returned path points to.
 */
package com.milavan.wireless.adapter.impl.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtils {
    public static String generateImagePath(Context context, Bitmap bitmap) {
        String overImagePath = "";
        if (bitmap == null) {
            return overImagePath;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = null;
            // On API levels above 18 the first entry of getExternalCacheDirs is used; that entry
            // can be null when its storage is unavailable, which leads to an empty result.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getExternalCacheDirs().length > 0) {
                file = context.getExternalCacheDirs()[0];
            } else if (context.getExternalCacheDir() != null) {
                file = context.getExternalCacheDir();
            }

            if (file != null) {
                if (saveBitmap(bitmap, file, "share_image_temp.png", Bitmap.CompressFormat.JPEG)) {
                    // File.toString gives the directory path, so the result reads like the cache
                    // directory path followed by /share_image_temp.png.
                    overImagePath = file + "/share_image_temp.png";
                }
            }

        }
        return overImagePath;
    }

    private static boolean saveBitmap(Bitmap mBitmap, File file, String bitName, Bitmap.CompressFormat picFormat) {
        boolean succeed = false;
        // Any null argument returns false at once, before any file is created.
        if (mBitmap == null || file == null || bitName == null || picFormat == null) {
            return succeed;
        }
        File f = new File(file, bitName);
        FileOutputStream fOut = null;
        try {
            // The old file is removed first so the stream starts from an empty file.
            if (f.exists()) {
                f.delete();
            }
            fOut = new FileOutputStream(f);
            // Quality 100 is the highest setting.
            mBitmap.compress(picFormat, 100, fOut);
            succeed = true;
        } catch (Exception e) {
        } finally {
            try {
                // flush and close run even after a write exception, and any exception they throw
                // is dropped, so the result depends only on the try block.
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (Exception e) {
            }
        }

        return succeed;
    }
}
