/*
 * Prepares the CDSS layer on top of ACCS. It registers AccsChannel and DoradoAccsService as the
 * keep-alive sender and receiver, initialises CDSS with a group chosen per environment, then
 * records app and device parameters. login and logout bind and unbind the user in CDSSContext.
 */
package com.milavan.wireless.im.sdk.push;

import android.content.Context;

import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.CDSSContextSetter;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.im.sdk.data.Environment;
import com.milavan.wireless.im.sdk.support.PhoneUtils;
import com.ut.device.a;

class DoradoHelper {

    private static final String DORADO_GROUP_ONLINE = "cpsdk_android_v1";
    private static final String DORADO_GROUP_PRERELEASE = "cpsdk_android_v1";
    private static final String DORADO_GROUP_DIALY = "cpsdk_android_YOUR_DEBUG_APP_KEY_v1";

    /**
     * PRE and ONLINE both resolve to the same group value; only DAILY gets its own group.
     */
    private String getGroup(Environment environment) {
        String group;
        switch (environment) {
            case PRE:
                group = DORADO_GROUP_PRERELEASE;
                break;
            case DAILY:
                group = DORADO_GROUP_DIALY;
                break;
            case ONLINE:
            default:
                group = DORADO_GROUP_ONLINE;
                break;
        }

        return group;
    }


    /**
     * Sets a fixed app version string and stores model, brand and ttid as key-value pairs on
     * CDSSContext.
     */
    private void initCDSSParams(String ttid) {

        CDSSContext.setAppVersion("1.0.1.38");
        CDSSContext.putKV("model", PhoneUtils.getModel());
        CDSSContext.putKV("brand", PhoneUtils.getBrand());
        CDSSContext.putKV("ttid", ttid);
    }

    /**
     * The accsKey must be the tag AccsHelper gave its client, since AccsChannel looks the client
     * up by it. The channel and receiver are registered before CDSS.init, and the group is
     * captured in a final local for the setter callback.
     */
    public void initialize(Context mContext, String accsKey, Environment environment, String ttid) {
        AppLifecycle.enterForeground();
        //设置ACCS长连接通道及接收者
        DoradoBuilder.getInstance().setKeepAliveChannel(new AccsChannel(accsKey))
                .setKeepAliveChannelReceiver(new DoradoAccsService());
        final String group = getGroup(environment);
        //1.初始化,传入分组id,utdid从ut获取
        CDSS.init(mContext, new CDSSContextSetter() {
                    @Override
                    public String getGroup() {
                        return group;
                    }

                    @Override
                    public String getUtdid() {
                        return a.a(mContext);
                    }

                    @Override
                    public String getTtid() {
                        return ttid;
                    }

                    @Override
                    public boolean openDebugMode() {
                        return false;
                    }
                }
        );
        //2.初始化相关参数
        initCDSSParams(ttid);
    }

    public void login(String userId) {
        //绑定用户
        CDSSContext.bindUser(userId);
    }

    public void logout() {
        //解除绑定用户
        CDSSContext.unbindUser();
    }

}
