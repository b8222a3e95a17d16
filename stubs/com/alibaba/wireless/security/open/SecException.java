/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open;

/**
 * 安全组件的异常，带错误码。
 */
public class SecException extends Exception {

    /** 未初始化 */
    public static final int ERROR_NOT_INITIALIZED = 101;
    /** 参数错误 */
    public static final int ERROR_INVALID_PARAM = 401;
    /** 找不到 AppKey 或密钥 */
    public static final int ERROR_NO_SECRET = 402;
    /** 存储失败 */
    public static final int ERROR_STORE = 501;

    private final int errorCode;

    public SecException(int errorCode) {
        this("SecException: " + errorCode, errorCode);
    }

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
