/*
 * Plain holder for what to share, with no validation; callers decide which of the image URL, path
 * or bitmap applies.
 */
package com.milavan.wireless.adapter.share;

import android.graphics.Bitmap;

/**
 * 分享内容，shareType：1 文本，2 图片，其他为图文链接
 */
public class ShareContent {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap imageBitmap;
    public int shareType;
}
