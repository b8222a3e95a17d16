/*
 * Supplies a single shared image loader that the picture-selection library calls to show images,
 * and hands each request to Glide. createGlideEngine builds the one instance lazily on first use.
 * The four load methods differ only in decode type and sizing: a plain preview, a small bitmap for
 * folder covers, an animated GIF, and a 200×200 center-cropped grid thumbnail.
 */
package com.galdarix.liip.driver.img;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector的图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {

    /**
     * Lives for the rest of the process once created; the class declares no other fields, so one
     * instance serves every screen.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * 加载图片（预览）
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载相册目录封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // override(180, 180) together with sizeMultiplier(0.5f) makes the decoded cover about
        // 90×90 pixels, center-cropped.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .override(180, 180)
                        .centerCrop()
                        .sizeMultiplier(0.5f))
                .into(imageView);
    }

    /**
     * 加载gif
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片列表
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells get a fixed 200×200 center-cropped decode, so a large photo is not decoded at
        // full size for a thumbnail.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .override(200, 200)
                        .centerCrop())
                .into(imageView);
    }
}
