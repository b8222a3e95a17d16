/*
 * Debounces clicks with one static timestamp shared by every caller in the process.
 */
package com.milavan.wireless.im.ui.util;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 800;

    private static long lastClickTime;

    /**
     * 距上一次点击不足 {@value #MIN_CLICK_INTERVAL} 毫秒时返回 true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL;
        // Only accepted clicks move the mark. Clicks at 0, 500 and 900 ms return false, true,
        // false.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
