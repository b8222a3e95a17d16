/*
 * Glide-backed image loader that first drops requests it cannot serve: a null view, a view whose
 * Activity is finishing, or an empty URL. Anything else goes to Glide with a custom view target,
 * which sets the loaded or error drawable on the view itself.
 */
package com.milavan.wireless.adapter.impl.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milavan.wireless.adapter.img.IImageAdapter;

/**
 * 基于 Glide 的图片加载实现。请求记在 Glide 自己的 tag 键下：调用方（如图片消息）还会用 View.setTag 记别的内容。
 */
public class ImageAdapter implements IImageAdapter {

    @Override
    public void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // Glide ties each request to the lifecycle of the Activity it is given, so no load is
        // started for an Activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Using a CustomViewTarget rather than into(imageView) means the result is written to the
        // view only through the callbacks below.
        Glide.with(context).load(url).into(new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the view keeps whatever it already shows, unless Glide supplies an
                // error drawable.
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
