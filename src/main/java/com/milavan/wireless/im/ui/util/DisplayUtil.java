/*
 * Helpers that convert dp to pixels using the resources' display metrics, and hit-test a touch
 * against a view. screenLocation builds the view's on-screen rectangle, which isClickView checks
 * the raw screen coordinates against.
 */
package com.milavan.wireless.im.ui.util;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DisplayUtil {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isClickView(MotionEvent motionEvent, View view) {
        boolean isClick = false;
        // Only ACTION_DOWN is tested; every other action returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            RectF rect = screenLocation(view);
            isClick = rect.contains(x, y);
        }
        return isClick;
    }


    public static RectF screenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
