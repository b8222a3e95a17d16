/* Stand-in for ShareSDK (cn.sharesdk.framework): share service, not reachable here. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * ShareSDK 入口：按名字取分享平台（微信好友、微信朋友圈）。
 */
public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized void initSDK(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /**
     * 取名为 name 的平台，不认识的名字返回 null。
     */
    public static synchronized Platform getPlatform(String name) {
        // Only the two WeChat names give a platform in this stub, and every other name gives null,
        // while the real ShareSDK serves each platform the app bundles and configures.
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
