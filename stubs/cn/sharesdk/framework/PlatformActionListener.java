/* Stand-in for ShareSDK (cn.sharesdk.framework): share service, not reachable here. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 分享结果回调。
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
