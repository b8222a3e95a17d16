/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.simple;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录进行中的请求，按 tag 取消。
 */
public class RequestManager {

    private static RequestManager sInstance;

    public static synchronized RequestManager getInstance() {
        if (sInstance == null) sInstance = new RequestManager();
        return sInstance;
    }

    private final List<BodyWork<?, ?>> mWorks = new ArrayList<>();

    private RequestManager() {
    }

    synchronized void add(BodyWork<?, ?> work) {
        mWorks.add(work);
    }

    synchronized void remove(BodyWork<?, ?> work) {
        mWorks.remove(work);
    }

    /**
     * 取消 tag 相同的所有请求。
     */
    public void cancel(Object tag) {
        if (tag == null) return;
        List<BodyWork<?, ?>> matched = new ArrayList<>();
        synchronized (this) {
            for (BodyWork<?, ?> work : mWorks) {
                if (tag.equals(work.tag())) matched.add(work);
            }
        }
        for (BodyWork<?, ?> work : matched) {
            work.cancel();
        }
    }
}
