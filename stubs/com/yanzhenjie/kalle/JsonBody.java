/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * application/json 请求体。
 */
public class JsonBody implements RequestBody {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String mBody;

    public JsonBody(String body) {
        this.mBody = body == null ? "" : body;
    }

    @Override
    public long contentLength() {
        return mBody.getBytes(UTF_8).length;
    }

    @Override
    public String contentType() {
        return "application/json;charset=utf-8";
    }

    @Override
    public void writeTo(OutputStream writer) throws IOException {
        writer.write(mBody.getBytes(UTF_8));
    }

    @Override
    public String toString() {
        return mBody;
    }
}
