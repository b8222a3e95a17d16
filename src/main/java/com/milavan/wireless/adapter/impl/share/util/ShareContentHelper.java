/*
 * Builds ShareContent values for the share flow and can turn a drawable resource into an image
 * file for sharing. Each genShareContent overload fills only the fields its arguments cover;
 * shareType is 1 for text only, 2 for image only, the caller's value in the six-argument form, and
 * left at ShareContent's default in the five-argument form. genLogoImagePath hands the decoded
 * bitmap to ShareUtils.generateImagePath, which writes it to disk.
 */
package com.milavan.wireless.adapter.impl.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.milavan.wireless.adapter.share.ShareContent;

public final class ShareContentHelper {
    public static String genLogoImagePath(Activity activity, int logoResId) {
        String imagePath = null;
        // Ids of zero or below are skipped, so a logoResId of 0 yields null without touching
        // resources.
        if (logoResId > 0) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), logoResId);
                // ShareUtils returns an empty string when it cannot save, so callers may see null,
                // an empty string or a real path.
                imagePath = ShareUtils.generateImagePath(activity.getBaseContext(), bitmap);
            } catch (Exception e) {
                // Any decode or write exception is logged and the method still returns, with the
                // path left null.
                Log.e("", "bitmap fail", e);
            }
        }
        return imagePath;
    }

    public static ShareContent genShareContent(String content) {
        ShareContent shareContent = new ShareContent();
        shareContent.content = content;
        shareContent.shareType = 1;
        return shareContent;
    }

    public static ShareContent genShareContent(String imageUrl, String imagePath) {
        ShareContent shareContent = new ShareContent();
        shareContent.imageUrl = imageUrl;
        shareContent.imagePath = imagePath;
        shareContent.shareType = 2;
        return shareContent;
    }

    public static ShareContent genShareContent(String title, String content, String targetUrl, String imageUrl, String imagePath) {
        ShareContent shareContent = new ShareContent();
        shareContent.title = title;
        shareContent.content = content;
        shareContent.url = targetUrl;
        shareContent.imageUrl = imageUrl;
        // shareType is not assigned, so it keeps whatever ShareContent starts it with.
        shareContent.imagePath = imagePath;
        return shareContent;
    }

    public static ShareContent genShareContent(String title, String content, String targetUrl, String imageUrl, String imagePath, int shareType) {
        ShareContent shareContent = new ShareContent();
        shareContent.title = title;
        shareContent.content = content;
        shareContent.url = targetUrl;
        shareContent.imageUrl = imageUrl;
        shareContent.imagePath = imagePath;
        shareContent.shareType = shareType;
        return shareContent;
    }
}
