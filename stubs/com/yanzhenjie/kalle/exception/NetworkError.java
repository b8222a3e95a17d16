/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class NetworkError extends IOException {

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
