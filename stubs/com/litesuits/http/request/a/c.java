/* Stand-in for lite-http (com.litesuits.http, obfuscated build): not served by any registry.
 * c = request.content.UrlEncodedFormBody. */
package com.litesuits.http.request.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * application/x-www-form-urlencoded 表单请求体（UrlEncodedFormBody）。
 */
public class c extends a {

    public static final String CHARSET = "UTF-8";

    private final Map<String, String> mParams;
    private final String mContent;

    public c(Map<String, String> params) {
        this.mParams = params == null ? new LinkedHashMap<String, String>() : params;
        this.mContent = encode(this.mParams);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) continue;
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
                if (entry.getValue() != null) builder.append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * 编码后的表单文本。
     */
    public String getContent() {
        return mContent;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=" + CHARSET;
    }

    @Override
    public byte[] getBytes() {
        try {
            return mContent.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return mContent;
    }
}
