/*
 * Process-wide holder of the application context and its ContentResolver, used for MediaStore
 * image queries.
 */
package com.galdarix.liip.driver.db;

import android.content.ContentResolver;
import android.content.Context;

/**
 * 本机相册（通过MediaStore读取图片）
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private Context context;
    private ContentResolver cr;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化，取得读取MediaStore所需的ContentResolver
     */
    public void init(Context context) {
        // Only the first call takes effect, and later contexts are ignored; the application
        // context is kept rather than the one passed in.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            cr = this.context.getContentResolver();
        }
    }
}
