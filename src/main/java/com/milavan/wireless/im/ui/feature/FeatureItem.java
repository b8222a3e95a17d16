/*
 * Base class for a grid entry: an id, an icon, a label and a sort order. Subclasses supply the
 * click behaviour. The id also serves as the request code for results and as the key for adapter
 * lookups.
 */
package com.milavan.wireless.im.ui.feature;

import android.graphics.Bitmap;

public abstract class FeatureItem implements OnFeatureClickListener {

    private int id;

    private Bitmap icon;

    private String label;

    private int order;

    /**
     * The order stays at 0 here.
     */
    public FeatureItem(int id, Bitmap icon, String label) {
        this.icon = icon;
        this.label = label;
        this.id = id;
    }

    public FeatureItem(int id, Bitmap icon, String label, int order) {
        this.icon = icon;
        this.order = order;
        this.label = label;
        this.id = id;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Changing the id also changes the request code used to send results back; lookups return the
     * first item with a matching id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
