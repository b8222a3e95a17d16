/*
 * Returns the same app-wide Volley queue as VolleyUtil, creating it on first use.
 */
package com.galdarix.liip.driver.app;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * 请求队列管理（与VolleyUtil共用同一个队列）
 */
public class RequestQueueManager {

    public static RequestQueue getRequestQueue(Context context) {
        return VolleyUtil.getInstance(context);
    }
}
