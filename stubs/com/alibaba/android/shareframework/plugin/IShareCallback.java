/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework.plugin;

/**
 * 分享过程回调。
 */
public interface IShareCallback {

    void onSharePrepare();

    void onShareStart();

    void onShareFinish();

    void onShareFail(int errorCode);
}
