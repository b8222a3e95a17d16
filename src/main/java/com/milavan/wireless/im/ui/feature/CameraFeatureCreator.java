/*
 * Builds the camera entry with id 3, the camera icon and its label, leaving order at 0.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.wireless.im.ui.R;

public class CameraFeatureCreator implements FeatureFactory.FeatureCreator {

    @Override
    public FeatureItem onCreate(Activity activity) {
        Bitmap cameraFeatureIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.feature_item_camera);
        // The id 3 also serves as this feature's request code.
        return new CameraFeature(3, cameraFeatureIcon, "拍 照");
    }
}
