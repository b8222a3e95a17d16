/*
 * Sends a JSON string as a POST body through the app's Volley queue and blocks until the response
 * text or an error arrives.
 */
package com.galdarix.liip.driver.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.app.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutionException;

/**
 * 同步发送JSON请求（须在子线程调用）
 */
public class HttpSender {

    /**
     * POST JSON，返回响应文本
     */
    public static String getRequestJsonParamsJson(String url, final String json)
            throws InterruptedException, ExecutionException {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The RequestFuture serves as both the success and the error listener, so a Volley failure
        // comes out of get as an ExecutionException.
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null json sends no body; otherwise the text is encoded as UTF-8.
                    return json == null ? null : json.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return json.getBytes();
                }
            }
        };
        // Linking the request lets a cancel on the future cancel the request too.
        future.setRequest(request);
        VolleyUtil.getInstance(OurApplication.getContext()).add(request);
        // get waits without a timeout; Volley delivers results on the main thread, so a call made
        // on that thread would block forever.
        return future.get();
    }
}
