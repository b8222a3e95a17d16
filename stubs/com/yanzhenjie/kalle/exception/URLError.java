/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class URLError extends IOException {

    public URLError(String message) {
        super(message);
    }

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
