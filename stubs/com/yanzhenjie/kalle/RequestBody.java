/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体：内容类型、长度，并能写入连接的输出流。
 */
public interface RequestBody {

    /**
     * 内容长度，未知时返回 -1。
     */
    long contentLength();

    String contentType();

    void writeTo(OutputStream writer) throws IOException;
}
