/*
 * Rate-limits clicks across the whole app through one static timestamp shared by every caller of
 * CanClick.NoClick.
 */
package com.galdarix.liip.driver.common;

/**
 * 防止重复点击
 */
public class OnDoubleClickListener {

    public static class CanClick {

        // 两次点击的最小间隔
        private static final long MIN_CLICK_DELAY_TIME = 1000;

        private static long lastClickTime;

        /**
         * 距上次点击不足间隔时返回true（本次点击不处理）
         */
        public static synchronized boolean NoClick() {
            long now = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first call passes. Rejected clicks leave it
            // unchanged: accepted at 0 ms, rejected at 500 ms, accepted at 1000 ms.
            if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
                return true;
            }
            lastClickTime = now;
            return false;
        }
    }
}
