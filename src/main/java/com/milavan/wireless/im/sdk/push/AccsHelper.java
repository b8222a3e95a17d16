/*
 * Sets up and drives the ACCS push client. initialize first picks hosts, protocol, environment
 * code and app key for the given Environment. It then builds a client config from them,
 * initialises the library and binds the app with a receiver that only logs callbacks and maps
 * service ids to handler classes. login and logout bind and unbind the user on that client, and do
 * nothing if initialize never produced one. getAppKey exposes the chosen key, which doubles as the
 * client's tag.
 */
package com.milavan.wireless.im.sdk.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.AwcnConfig;

import com.milavan.wireless.im.sdk.data.Environment;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;

import java.util.HashMap;
import java.util.Map;

class AccsHelper {
    private static final String TAG = "ACCS_Manager";

    /**
     * 日常环境使用的appkey
     */
    public static final String ACCS_KEY_DEBUG = "YOUR_DEBUG_APP_KEY";
    /**
     * 线上及预发环境使用的appkey
     */
    public static final String ACCS_KEY = "YOUR_APP_KEY";

    private int accsEnv;
    private String inappHost;
    private String channelHost;
    private int spdyProtocol;
    private String appKey;
    private ACCSClient accsClient;


    /**
     * Maps the dorado service id to DoradoAccsService's class name; it is the only entry, and
     * getAllServices hands out this same map object.
     */
    private static HashMap<String, String> serviceMap = new HashMap<>();

    static {
        serviceMap.put(DoradoAccsService.SERVICE_ID_DORADO, DoradoAccsService.class.getName());
    }

    private final IAppReceiver iAppReceiver = new IAppReceiver() {

        @Override
        public Map<String, String> getAllServices() {
            return serviceMap;
        }

        @Override
        public String getService(String tag) {
            String name = serviceMap.get(tag);
            Log.i(TAG, "ACCS ------> [服务]getService serviceId : " + tag + " ,name: " + name);
            // Unknown tags yield an empty string instead of null.
            if (TextUtils.isEmpty(name)) {
                return "";
            } else {
                return name;
            }
        }

        @Override
        public void onBindUser(String s, int i) {
            Log.i(TAG, "ACCS ------> [登录]onBindUser status: " + i + "  ,uid: " + s);
        }

        @Override
        public void onSendData(String s, int i) {
            Log.i(TAG, "ACCS ------> [发数据]onSendData status: " + i + "  ,des: " + s);
        }

        @Override
        public void onData(String s, String s1, byte[] bytes) {
            Log.i(TAG, "ACCS ------> [消息]onData  s: " + s + " ,s1: " + s1 + " ,bytes: " + new String(bytes));
        }

        @Override
        public void onBindApp(int i) {
            Log.i(TAG, "ACCS ------> [初始化]onBindApp status: " + i);
        }

        @Override
        public void onUnbindUser(int i) {
            Log.i(TAG, "ACCS ------> [登出]onUnbindUser  status: " + i);
        }

        @Override
        public void onUnbindApp(int i) {
            Log.i(TAG, "ACCS ------> [注销] onUnbindApp  status: " + i);
        }
    };

    /**
     * Reads the fields set by setEnv, so setEnv must run first. The same spdyProtocol value feeds
     * both public-key settings, and the app key also becomes the config tag by which getAccsClient
     * and AccsChannel later look the client up.
     */
    private AccsClientConfig buildConfig(String appKey, String appSecret) throws AccsException {
        return new AccsClientConfig.Builder()
                .setAppKey(appKey)
                .setAutoCode(appSecret)
                .setConfigEnv(accsEnv)
                .setInappPubKey(spdyProtocol)
                .setChannelPubKey(spdyProtocol)
                .setInappHost(inappHost)
                .setChannelHost(channelHost)
                .setAutoUnit(false)
                .setTag(appKey)
                .build();
    }


    /**
     * Fills every connection field for the environment. For example, DAILY yields protocol value
     * 0, environment code 2 and the debug key, while PRE and ONLINE share protocol 11 and the
     * release key but differ in hosts and environment code (1 versus 0).
     */
    private void setEnv(Environment env) {
        switch (env) {
            case PRE:
                inappHost = "acs.wapa.taobao.com";
                channelHost = "acs.wapa.taobao.com";
                spdyProtocol = 11;
                accsEnv = 1;
                appKey = ACCS_KEY;
                break;
            case DAILY:
                inappHost = "acs.waptest.taobao.com";
                channelHost = "acs.waptest.taobao.com";
                spdyProtocol = 0;
                accsEnv = 2;
                appKey = ACCS_KEY_DEBUG;

                break;

            case ONLINE:
            default:
                inappHost = "cainiaoacs.m.taobao.com";
                channelHost = "cainiaojmacs.m.taobao.com";
                spdyProtocol = 11;
                accsEnv = 0;
                appKey = ACCS_KEY;
                break;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void initialize(Context mContext, Environment environment, String ttid) {
        // Both ACCS and network-layer logging are turned off before any setup call.
        ALog.setPrintLog(false);
        anet.channel.util.ALog.setPrintLog(false);
        setEnv(environment);
        try {
            //1.设置环境
            ACCSClient.setEnvironment(mContext, accsEnv);
            //2.设置后台可以使用网络
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
            //3.初始化accs
            AccsClientConfig config = buildConfig(appKey, "YOUR_AUTH_CODE");
            // If any step throws AccsException, the later steps are skipped; if that happens
            // before the assignment below, accsClient stays null and login and logout become
            // no-ops.
            ACCSClient.init(mContext, config);
            //4.获取accs客户端并绑定应用
            accsClient = ACCSClient.getAccsClient(config.getTag());
            accsClient.bindApp(ttid, iAppReceiver);
        } catch (AccsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must follow a successful initialize. The login-info provider returns the captured userId and
     * sid, and null or false for every other field; PushManager passes its token argument as sid.
     */
    public void login(String userId, String sid) {
        if (accsClient != null) {
            /**
             * 1.绑定uid
             */
            accsClient.bindUser(userId);
            /**
             * 2.登录信息提供方
             */
            accsClient.setLoginInfo(new ILoginInfo() {
                @Override
                public String getUserId() {
                    return userId;
                }

                @Override
                public String getSid() {
                    return sid;
                }

                @Override
                public String getNick() {
                    return null;
                }

                @Override
                public String getSsoToken() {
                    return null;
                }

                @Override
                public String getEcode() {
                    return null;
                }

                @Override
                public boolean getCommentUsed() {
                    return false;
                }

                @Override
                public String getHeadPicLink() {
                    return null;
                }
            });
        }
    }

    /**
     * Unbinds only the user; the app binding made in initialize stays in place.
     */
    public void logout() {
        if (accsClient != null) {
            accsClient.unbindUser();
        }
    }
}
