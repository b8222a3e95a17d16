/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the speech cloud is not reachable here. */
package com.iflytek.cloud;

/**
 * 初始化结果回调，code 为 0 表示成功。
 */
public interface InitListener {

    void onInit(int code);
}
