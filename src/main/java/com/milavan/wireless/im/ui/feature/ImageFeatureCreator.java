/*
 * Builds the gallery entry from the album icon.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.wireless.im.ui.R;

public class ImageFeatureCreator implements FeatureFactory.FeatureCreator {

    @Override
    public FeatureItem onCreate(Activity activity) {
        Bitmap imageFeatureIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.feature_item_album);
        // ImageFeature sets its own id and label.
        return new ImageFeature(imageFeatureIcon);
    }
}
