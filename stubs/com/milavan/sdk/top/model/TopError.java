/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top.model;

import java.io.Serializable;

/**
 * TOP 的 error_response：a = code，b = msg，c = sub_code，d = sub_msg。
 */
public class TopError implements Serializable {

    public int a;
    public String b;
    public String c;
    public String d;

    public TopError() {
    }

    public TopError(int code, String msg, String subCode, String subMsg) {
        this.a = code;
        this.b = msg;
        this.c = subCode;
        this.d = subMsg;
    }

    @Override
    public String toString() {
        return "TopError{code=" + a + ", msg='" + b + "', sub_code='" + c + "', sub_msg='" + d + "'}";
    }
}
