package com.milavan.wireless.adapter.img;

import android.widget.ImageView;

/**
 * 图片加载适配器
 */
public interface IImageAdapter {

    /**
     * 把 url（网络地址、file:// 或本地路径）指向的图片加载到 imageView
     */
    void loadImage(ImageView imageView, String url);
}
