/*
 * Test screen that, on creation, sends one signed form-encoded POST and only logs the reply.
 * getJSHParam fills fixed parameters, including indexed machineNo entries, and genVerifyCode signs
 * them into verifyCode. appendParameter turns the map into an a=b&c=d string, and
 * MyJsonObjectRequest posts that string as the body with a form content type and parses the reply
 * as a JSON object.
 */
package com.galdarix.liip.driver.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.DigestUtils;
import com.galdarix.liip.driver.common.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 巨商汇测试用的Activity
 */

public class TestJSHActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("这是巨商汇测试");
        setContentView(tv);
        dotest1();
    }

    private void dotest1() {
        // The URL serves only as a base for Uri.Builder; only the query part it returns is used,
        // as the request body.
        String stringRequest = appendParameter("http://203.0.113.10:28091/barcode/rest/create", getJSHParam());
        LogUtils.d("巨商汇返回", stringRequest);
        MyJsonObjectRequest request = new MyJsonObjectRequest("http://203.0.113.10:28091/barcode/rest/create", stringRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("巨商汇返回", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("巨商汇返回", error.toString());
            }
        });
        RequestQueue queue = VolleyUtil.getInstance(this);
        queue.add(request);
    }

    /**
     * POST请求要把参数附加到请求体，返回拼好的查询串
     */
    private String appendParameter(String url, Map<String, String> data) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // Entries follow HashMap iteration order, which is unspecified; only the signature depends
        // on a sorted order.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // getQuery returns the decoded query, so keys such as machineNo[0] and their values appear
        // as written, joined by = and &.
        return builder.build().getQuery();
    }

    public static Map<String, String> getJSHParam() {
        String machineNo[] = {"B083278621", "B083278622", "B083278623", "B213456411", "B213456412"};
        String singleCode = "85123456789RK1";
        Map<String, String> paramMap = new HashMap();
        paramMap.put("clientId", "CLIENT_ID_PLACEHOLDER");
        paramMap.put("receiptNo", singleCode);
        for (int i = 0; i < machineNo.length; i++) {
            // Produces the keys machineNo[0] through machineNo[4].
            paramMap.put("machineNo[" + i + "]", machineNo[i]);
        }
        String verifyCode = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch does not run in
            // practice and verifyCode stays set.
            verifyCode = genVerifyCode(paramMap, "APP_SECRET_PLACEHOLDER");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // verifyCode is added after signing; genVerifyCode also skips that key, so it is never
        // part of its own input.
        paramMap.put("verifyCode", verifyCode);
        return paramMap;
    }

    private static String genVerifyCode(Map<String, String> params, String appSecret) throws UnsupportedEncodingException {
        Set<String> keys = params.keySet();
        List<String> paramNames = new LinkedList<String>(keys);
        // Keys are sorted by natural String order, e.g. clientId, then machineNo[0]…machineNo[4],
        // then receiptNo.
        Collections.sort(paramNames);
        StringBuilder paramNameValue = new StringBuilder();
        for (String paramName : paramNames) {
            if ("verifyCode".equals(paramName)) {
                continue;
            }


            String value = params.get(paramName);

            // Null or whitespace-only values are signed as empty strings, although the value
            // actually sent is unchanged.
            if (value == null || value.trim().length() == 0) {
                value = "";
            }

            // Every pair ends with &, so the secret follows the last & directly, as in
            // a=1&b=2&secret.
            paramNameValue.append(paramName).append("=").append(value).append("&");
        }


        paramNameValue.append(appSecret);
        String param = paramNameValue.toString();

        // The UTF-8 bytes of the joined string are digested, and the hex result becomes
        // verifyCode.
        byte[] byteArray = param.getBytes("UTF-8");
        String vcode = DigestUtils.md5DigestAsHex(byteArray);
        return vcode;
    }

    public class MyJsonObjectRequest extends JsonRequest<JSONObject> {
        /**
         * A copy of the body; JsonRequest already holds the same string from the super call and
         * sends it.
         */
        String stringRequest;//发送给服务器的请求参数

        public MyJsonObjectRequest(String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, requestBody, listener, errorListener);
            this.stringRequest = requestBody;
        }

        @Override
        public String getBodyContentType() {
            // Replaces JsonRequest's JSON content type so the server reads the body as form
            // fields, in the encoding from getParamsEncoding.
            return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
        }


        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset is taken from the response's Content-Type header, falling back to
                // utf-8.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                // Cache headers are parsed for Volley's cache; a reply that is not a JSON object
                // throws JSONException and reaches the error listener as a ParseError.
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

}
