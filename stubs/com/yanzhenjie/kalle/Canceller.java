/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

/**
 * 取消一个已发出的请求。
 */
public interface Canceller {

    void cancel();

    boolean isCancelled();
}
