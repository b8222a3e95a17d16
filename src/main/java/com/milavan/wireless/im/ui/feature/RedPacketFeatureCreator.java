/*
 * Builds the red packet entry with id 2, its icon and its label.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.wireless.im.ui.R;

public class RedPacketFeatureCreator implements FeatureFactory.FeatureCreator {

    @Override
    public FeatureItem onCreate(Activity activity) {
        Bitmap cameraFeatureIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.feature_item_red_packet);
        // Order stays at 0, so this entry sorts after the image and camera entries.
        return new RedPacketFeature(2, cameraFeatureIcon, "感谢他");
    }
}
