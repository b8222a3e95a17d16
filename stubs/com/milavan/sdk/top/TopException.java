/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top;

import com.milavan.sdk.top.model.TopError;

/**
 * 路由返回 error_response 时的异常，b 为错误内容。
 */
public class TopException extends Exception {

    public TopError b;

    public TopException(TopError error) {
        super(error == null ? "TOP error" : error.toString());
        this.b = error;
    }
}
