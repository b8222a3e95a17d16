/* Stand-in for ShareSDK (cn.sharesdk.wechat.friends): share service, not reachable here. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * 微信好友。
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
