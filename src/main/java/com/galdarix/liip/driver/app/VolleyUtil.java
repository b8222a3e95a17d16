/*
 * Creates one Volley RequestQueue from the application context on the first call and returns that
 * queue every time; synchronized so two first calls cannot create two queues.
 */
package com.galdarix.liip.driver.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用唯一的Volley请求队列
 */
public class VolleyUtil {

    private static RequestQueue mRequestQueue;

    private VolleyUtil() {
    }

    public static synchronized RequestQueue getInstance(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }
}
