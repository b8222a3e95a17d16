/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 表单里的一个文件部分。
 */
public interface Binary {

    String name();

    long contentLength();

    String contentType();

    void writeTo(OutputStream writer) throws IOException;
}
