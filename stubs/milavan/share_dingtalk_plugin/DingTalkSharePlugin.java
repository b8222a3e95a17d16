/* Stand-in for the DingTalk share plugin (milavan.share_dingtalk_plugin): DingTalk is not reachable here. */
package milavan.share_dingtalk_plugin;

import com.alibaba.android.shareframework.plugin.ISharePlugin;

/**
 * 钉钉分享插件。
 */
public abstract class DingTalkSharePlugin implements ISharePlugin {

    public abstract String getAppId();
}
