/*
 * Loads local images into ImageViews without blocking the main thread. displayBmp picks a key (the
 * thumbnail path, else the source path) and serves a hit from the shared LRU memory cache right
 * away. On a miss it clears the view, decodes a downscaled bitmap on a pool thread, caches it and
 * posts the result back through a main-thread Handler. viewKeys remembers the last key requested
 * per view, so a reused view is not given an older image.
 */
package com.galdarix.liip.driver.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地相册图片的异步加载与内存缓存
 */
public class BitmapCache {

    private static final int MAX_SIZE = 256;

    /**
     * The budget is one eighth of the maximum heap in bytes, and each bitmap counts as row bytes
     * times height, e.g. 256x256 at 4 bytes per pixel is 262144.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    /**
     * Two decode threads, shared by every instance.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak keys let discarded views be collected.
     */
    private final Map<ImageView, String> viewKeys = new WeakHashMap<ImageView, String>();

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * 显示图片：优先使用缩略图，没有缩略图时按比例压缩原图。回调参数params[0]为原图路径
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // A bitmap decoded from the source because the thumbnail was missing is still cached under
        // the thumbnail path.
        final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        viewKeys.put(iv, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(iv, cached, sourcePath);
            } else {
                iv.setImageBitmap(cached);
            }
            return;
        }
        // Cleared so a reused view does not keep showing its previous image while this one loads.
        iv.setImageBitmap(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = decode(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decode(sourcePath);
                }
                if (bitmap != null) {
                    CACHE.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(iv, result, sourcePath);
                        } else if (result != null && key.equals(viewKeys.get(iv))) {
                            iv.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit in MAX_SIZE: a 3000x2000 image tries 1, 2,
        // 4 and 8 (375x250), then stops at 16, about 187x125.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
