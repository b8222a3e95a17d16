/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 已读完的响应体。
 */
public class ResponseBody {

    private final String mContentType;
    private final byte[] mData;

    public ResponseBody(String contentType, byte[] data) {
        this.mContentType = contentType;
        this.mData = data == null ? new byte[0] : data;
    }

    public String string() {
        return new String(mData, charset());
    }

    public byte[] byteArray() {
        return mData.clone();
    }

    public InputStream stream() {
        return new ByteArrayInputStream(mData);
    }

    private Charset charset() {
        if (mContentType != null) {
            for (String part : mContentType.split(";")) {
                String item = part.trim();
                if (item.toLowerCase().startsWith("charset=")) {
                    String name = item.substring("charset=".length()).replace("\"", "").trim();
                    try {
                        return Charset.forName(name);
                    } catch (Exception ignored) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}
