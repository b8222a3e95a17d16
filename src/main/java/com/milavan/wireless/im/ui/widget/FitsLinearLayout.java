/*
 * A LinearLayout that applies only the bottom system inset as padding and records the left, top
 * and right insets into mInsets. After each layout it reports to a listener how much of the root
 * view's height lies outside the visible window frame, as a soft keyboard signal. Older platforms
 * reach it through fitSystemWindows, and API 20 and up through onApplyWindowInsets.
 */
package com.milavan.wireless.im.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public class FitsLinearLayout extends LinearLayout {

    private int[] mInsets = new int[4];
    private OnSoftKeyBoardChangeListener listener;
    Rect rect = new Rect();

    public FitsLinearLayout(Context context) {
        super(context);
    }

    public FitsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FitsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // From API 19, saves left, top and right, then zeroes them in the passed Rect so that
        // super pads only for the bottom inset.
        if (Build.VERSION.SDK_INT >= 19) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;

            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }


    @TargetApi(value = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Hands super a copy with left, top and right set to 0, so only bottom padding is applied.
        // Below API 20 the insets are returned untouched and super is skipped.
        if (Build.VERSION.SDK_INT >= 20) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();

            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        getWindowVisibleDisplayFrame(rect);
        int rootHeight = getRootView().getHeight();
        // Root height minus visible frame height. For example, a root of 1920 and a frame from 200
        // to 1100 give 1920 - 900 = 1020, which is reported as visible because the flag is true
        // only above 128.
        int dh = rootHeight - (rect.bottom - rect.top);
        if (listener != null) {
            // Runs on every layout pass, so the listener can receive the same value several times.
            listener.onChange(dh > 128, dh);
        }
    }

    public void setSoftKeyBoardListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }


    public static interface OnSoftKeyBoardChangeListener {

        /**
         * forceVisible is diff > 128, and diff is the raw height difference.
         */
        void onChange(boolean forceVisible, int diff);
    }
}
