/* Stand-in for the milavan concurrent library (com.milavan.wireless.concurrent, obfuscated build): private, not served by any registry. */
package com.milavan.wireless.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务调度：a() 取单例；a(Runnable) 交给主线程；a(Runnable, long) 延迟交给主线程；b(Runnable) 在后台线程执行。
 */
public final class c {

    private static volatile c sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private c() {
    }

    public static c a() {
        if (sInstance == null) {
            synchronized (c.class) {
                if (sInstance == null) {
                    sInstance = new c();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在主线程执行：已在主线程时也排队执行，不同步调用。
     */
    public void a(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行。
     */
    public void a(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * 在后台线程执行。
     */
    public void b(Runnable task) {
        j.a.execute(task);
    }
}
