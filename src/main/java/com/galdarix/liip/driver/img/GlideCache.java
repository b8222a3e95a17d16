/*
 * Glide configuration module that enlarges the default memory cache and bitmap pool and puts the
 * disk cache in an Images folder under the app cache directory.
 */
package com.galdarix.liip.driver.img;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

@GlideModule
public class GlideCache extends AppGlideModule {
    //图片缓存地址
    private static final String CACHE_PATH = "Images";
    //图片缓存大小
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Scales the device-computed defaults by 1.6 and truncates, e.g. a 20,000,000-byte default
        // becomes 32,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.6)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.6)));
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir is the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Limit is 1024*1024*100 = 104,857,600 bytes (100 MiB).
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getPath() + File.separator + CACHE_PATH, DISK_CACHE_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Turns off scanning the manifest for older GlideModule entries, so manifest-declared
        // modules are not loaded alongside this annotated one.
        return false;
    }
}
