/*
 * Names five image aspect ratios and snaps a measured width-to-height ratio to one of them, used
 * to pick the image view holder.
 */
package com.milavan.wireless.im.ui.viewholder;

public enum WidthHeightRatio {
    WIDTH_16_HEIGHT_9(1.78f),
    WIDTH_9_HEIGHT_16(0.56f),
    WIDTH_4_HEIGHT_3(1.33f),
    WIDTH_3_HEIGHT_4(0.75f),
    WIDTH_EQUALITY_HEIGHT(1f),;

    WidthHeightRatio(float value) {
        this.value = value;
    }

    float value;

    /**
     * Thresholds: above 1.53 is 16:9, above 1.2 is 4:3, above 0.95 is square, above 0.66 is 3:4,
     * and anything else is 9:16; e.g. 1080/1920 = 0.5625 gives WIDTH_9_HEIGHT_16.
     */
    public static WidthHeightRatio nearest(float scale) {
        WidthHeightRatio result;

        if (scale > WIDTH_4_HEIGHT_3.getValue() + 0.2) {
            result = WIDTH_16_HEIGHT_9;
        } else if (scale > WIDTH_EQUALITY_HEIGHT.getValue() + 0.2) {
            result = WIDTH_4_HEIGHT_3;
        } else if (scale > WIDTH_3_HEIGHT_4.getValue() + 0.2) {
            result = WIDTH_EQUALITY_HEIGHT;
        } else if (scale > WIDTH_9_HEIGHT_16.getValue() + 0.1) {
            result = WIDTH_3_HEIGHT_4;
        } else {
            result = WIDTH_9_HEIGHT_16;
        }

        return result;
    }

    public float getValue() {
        return value;
    }
}
