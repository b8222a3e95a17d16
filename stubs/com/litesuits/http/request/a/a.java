/* Stand-in for lite-http (com.litesuits.http, obfuscated build): not served by any registry.
 * a = request.content.HttpBody. */
package com.litesuits.http.request.a;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体（HttpBody）。
 */
public abstract class a {

    public abstract String getContentType();

    public abstract byte[] getBytes();

    public long getContentLength() {
        return getBytes().length;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(getBytes());
    }
}
