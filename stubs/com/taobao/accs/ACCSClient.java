/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * ACCS 客户端。长连接通道在这里连不上：绑定、解绑和发送都不会到达服务端，
 * 结果如实以 {@link #ERROR_CHANNEL_UNAVAILABLE} 回调给 IAppReceiver。
 */
public class ACCSClient {

    /** 成功 */
    public static final int SUCCESS = 200;
    /** 通道不可用（服务端连不上） */
    public static final int ERROR_CHANNEL_UNAVAILABLE = -1;

    private static final Map<String, ACCSClient> clients = new HashMap<String, ACCSClient>();
    private static int environment;

    private final Context mContext;
    private final AccsClientConfig mConfig;
    private IAppReceiver mAppReceiver;
    private ILoginInfo mLoginInfo;
    private String mTtid;
    private String mUserId;

    private ACCSClient(Context context, AccsClientConfig config) {
        mContext = context;
        mConfig = config;
    }

    public static synchronized void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("context or config null");
        }
        clients.put(config.getTag(), new ACCSClient(context.getApplicationContext(), config));
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("no accs client for tag " + tag + ", call init first");
        }
        return client;
    }

    public void bindApp(String ttid, IAppReceiver receiver) {
        mTtid = ttid;
        mAppReceiver = receiver;
        if (receiver != null) {
            // Every bind, unbind and send in this stub reports ERROR_CHANNEL_UNAVAILABLE at once
            // on the caller's thread, whereas the ACCS SDK contacts its server and calls back
            // later.
            receiver.onBindApp(ERROR_CHANNEL_UNAVAILABLE);
        }
    }

    public void bindUser(String userId) {
        mUserId = userId;
        if (mAppReceiver != null) {
            mAppReceiver.onBindUser(userId, ERROR_CHANNEL_UNAVAILABLE);
        }
    }

    public void unbindUser() {
        mUserId = null;
        if (mAppReceiver != null) {
            mAppReceiver.onUnbindUser(ERROR_CHANNEL_UNAVAILABLE);
        }
    }

    public void setLoginInfo(ILoginInfo loginInfo) {
        mLoginInfo = loginInfo;
    }

    /**
     * 发送数据，返回数据 id（请求没有带 id 时生成一个）。发送结果回调给 IAppReceiver.onSendData。
     */
    public String sendData(ACCSManager.AccsRequest request) {
        if (request == null) {
            return null;
        }
        if (TextUtils.isEmpty(request.dataId)) {
            request.dataId = UUID.randomUUID().toString();
        }
        if (mAppReceiver != null) {
            mAppReceiver.onSendData(request.dataId, ERROR_CHANNEL_UNAVAILABLE);
        }
        return request.dataId;
    }
}
