/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.data;

import android.graphics.Bitmap;

/**
 * 分享内容。
 */
public class ShareInfo {

    public String mTitle;
    public String mContent;
    public String mImageUrl;
    public String mUrl;
    public String mImagePath;
    public Bitmap mImageBitmap;
    public int mMessageType;
}
