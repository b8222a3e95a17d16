/*
 * Static helpers show or hide the soft keyboard for a view, ask whether the input method targets a
 * view, and switch an activity's resize mode. The one instance method watches the decor view's
 * layouts and calls its listener only when the guessed keyboard state flips, keeping that state in
 * keyBoardShowing.
 */
package com.milavan.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBoardUtil {

    public interface OnKeyBoardChangeListener {
        void onChange(boolean isShow);
    }

    /**
     * Starts false, so a first layout with the keyboard down reports nothing and one with the
     * keyboard up reports onChange(true).
     */
    private boolean keyBoardShowing;

    public static void showKeyBoard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘是否正在为该输入框显示
     */
    public static boolean isKeyBoardShow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive(view) says only that the view is the input method's current target, not that
        // the keyboard is on screen.
        return imm != null && view != null && imm.isActive(view);
    }

    /**
     * true: 软键盘弹出时调整窗口大小；false: 恢复为不调整
     */
    public static void setSoftInputAdjust(Context context, boolean adjustResize) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).getWindow().setSoftInputMode(adjustResize
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * 通过可见区域的高度变化判断软键盘的显示与隐藏
     */
    public void setOnOnKeyBoardChangeListener(Activity activity, final OnKeyBoardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getHeight();
                // The keyboard counts as shown when more than a quarter of the decor height lies
                // below the visible frame. Height 2000 with bottom 1200 leaves 800 > 500, so
                // shown; a 100 px bar leaves 100, so hidden.
                boolean showing = height > 0 && height - rect.bottom > height / 4;
                if (showing != keyBoardShowing) {
                    keyBoardShowing = showing;
                    if (listener != null) {
                        listener.onChange(showing);
                    }
                }
            }
        });
    }
}
