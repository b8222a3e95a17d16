/*
 * Process-wide single instance that builds the feature entries from a list of creators. The
 * constructor registers the image and camera creators, and the red packet creator only when the
 * switch allows it. That switch is checked once, when the instance is first built. listFeatures
 * calls every creator with the activity and returns the results sorted by order.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;

import com.milavan.wireless.im.IMServiceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeatureFactory {

    public interface FeatureCreator {
        FeatureItem onCreate(Activity activity);
    }

    private List<FeatureItem> list;

    private List<FeatureCreator> creators;

    private FeatureFactory() {
        list = new ArrayList<>();
        creators = new ArrayList<>();
        creators.add(new ImageFeatureCreator());
        creators.add(new CameraFeatureCreator());
        if(IMServiceEngine.getInstance().getSwitchModule().isRedPacketFeatureShow(true))
        {
            creators.add(new RedPacketFeatureCreator());
        }
    }

    public static FeatureFactory getInstance() {
        return Holder.instance;
    }

    /**
     * Creators added here come after the built-in ones and take effect on the next listFeatures
     * call; returns this for chaining.
     */
    public FeatureFactory addFeatureCreator(FeatureCreator creator) {
        creators.add(creator);
        return this;
    }

    public List<FeatureItem> listFeatures(Activity activity) {
        // The same list object is reused, so a list returned earlier is cleared and refilled by
        // this call.
        list.clear();
        for (FeatureCreator creator : creators) {
            list.add(creator.onCreate(activity));
        }
        // The sort is stable, so ties keep creator order. The built-in items all have order 0, so
        // they stay as image, camera, red packet.
        Collections.sort(list, new Comparator<FeatureItem>() {
            @Override
            public int compare(FeatureItem a, FeatureItem b) {
                return a.getOrder() - b.getOrder();
            }
        });
        return list;
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    static class Holder {
        static FeatureFactory instance = new FeatureFactory();
    }
}
