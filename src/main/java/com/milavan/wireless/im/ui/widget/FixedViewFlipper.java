/*
 * A ViewFlipper whose detach catches an IllegalArgumentException from the superclass and stops
 * flipping, so removing the view does not crash.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 修复 ViewFlipper 在部分机型上 onDetachedFromWindow 注销广播时抛出 IllegalArgumentException 的问题
 */
public class FixedViewFlipper extends ViewFlipper {

    public FixedViewFlipper(Context context) {
        super(context);
    }

    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // Flipping is stopped here because the superclass call ended part way through.
            stopFlipping();
        }
    }
}
