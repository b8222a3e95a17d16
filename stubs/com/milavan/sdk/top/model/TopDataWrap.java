/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top.model;

/**
 * 接口返回：a()/isSuccess() 是否成功，a/data 为业务数据，d 为错误码，e 为错误信息。
 */
public class TopDataWrap<T> {

    public T a;
    public T data;
    public String d;
    public String e;
    private final boolean success;

    public TopDataWrap(boolean success, T data, String errorCode, String errorMsg) {
        this.success = success;
        this.a = data;
        this.data = data;
        this.d = errorCode;
        this.e = errorMsg;
    }

    public boolean a() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "TopDataWrap{success=" + success + ", data=" + data + ", code='" + d + "', msg='" + e + "'}";
    }
}
