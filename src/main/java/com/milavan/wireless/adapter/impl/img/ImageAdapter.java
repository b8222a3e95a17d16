package com.milavan.wireless.adapter.impl.img;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavan.wireless.adapter.img.IImageAdapter;

/**
 * 基于 Glide 的图片加载实现
 */
public class ImageAdapter implements IImageAdapter {

    @Override
    public void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
