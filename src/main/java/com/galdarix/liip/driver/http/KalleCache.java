/*
 * Lazily created single instance that holds the app root folder path and its Download, Images and
 * Cache subfolders. initFileDir creates all four folders, the root first.
 */
package com.galdarix.liip.driver.http;

import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.common.Utils;
import com.yanzhenjie.kalle.util.IOUtils;

import java.io.File;

public class KalleCache {

    /**
     * Computed once, when the instance is built, from the application context, so that context
     * must exist before the first get().
     */
    public final String PATH_APP_ROOT = Utils.getAppRootPath(OurApplication.getContext());
    public final String PATH_APP_DOWNLOAD = PATH_APP_ROOT + File.separator + "Download";
    public final String PATH_APP_IMAGE = PATH_APP_ROOT + File.separator + "Images";
    public final String PATH_APP_CACHE = PATH_APP_ROOT + File.separator + "Cache";

    private static KalleCache sInstance;

    /**
     * Checks the instance before and inside the class lock, so calls after creation skip locking.
     */
    public static KalleCache get() {
        if (sInstance == null) {
            synchronized (KalleCache.class) {
                if (sInstance == null) {
                    sInstance = new KalleCache();
                }
            }
        }
        return sInstance;
    }


    private KalleCache() {
    }

    public void initFileDir() {
        // The root is created first so the three subfolders below have a parent.
        IOUtils.createFolder(PATH_APP_ROOT);
        IOUtils.createFolder(PATH_APP_DOWNLOAD);
        IOUtils.createFolder(PATH_APP_IMAGE);
        IOUtils.createFolder(PATH_APP_CACHE);
    }

}
