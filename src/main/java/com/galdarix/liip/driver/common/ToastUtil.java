/*
 * Shows short toasts from any thread. Every public show ends in runOnMain, which runs the toast
 * work at once on the main thread, or otherwise posts it to a main-looper Handler. The text
 * overload skips null or empty messages, and the resource overload resolves its string first. The
 * layout overload inflates a custom view, fills its first TextView and centres the toast.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.liip.driver.app.OurApplication;

/**
 * Toast提示（可在任意线程调用）
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OurApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // If the resource resolves to an empty string, the text overload drops it.
        show(OurApplication.getContext().getString(resId));
    }

    /**
     * 使用自定义布局显示Toast，msg显示在布局中的文字控件上
     */
    public static void show(final int layoutId, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = OurApplication.getContext();
                // Inflated without a parent, so the layout parameters of the layout's root are not
                // applied.
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                // Unlike the text overload, this one still shows the layout when msg is null or
                // empty.
                TextView textView = findTextView(view);
                if (textView != null) {
                    textView.setText(msg);
                }
                Toast toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static TextView findTextView(View view) {
        // Depth-first search in child order, starting with the root itself; the first TextView
        // found wins. If the layout has none, it returns null and the layout is shown unchanged.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView child = findTextView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
