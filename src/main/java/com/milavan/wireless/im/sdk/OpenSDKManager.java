/*
 * Process-wide singleton that sets the SDK up once and then carries the login state. initialize
 * does the following in order: stores the application context and environment, builds the security
 * box, registers a default image adapter if none exists, starts push, and initializes the IM
 * engine. It then configures the engine with a channel supplier that wraps the engine's current
 * channel module in TopConversationChannel. login and logout do nothing until initialize has
 * finished; login also logs a warning in that case. Other classes read back the stored context,
 * environment and security box; for example, InitialService reads the context for the device id.
 */
package com.milavan.wireless.im.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.adapter.impl.img.ImageAdapter;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.channel.IChannelModule;
import com.milavan.wireless.im.sdk.chat.IMInitialization;
import com.milavan.wireless.im.sdk.chat.conversation.TopConversationChannel;
import com.milavan.wireless.im.sdk.data.Environment;
import com.milavan.wireless.im.sdk.push.PushManager;
import com.milavan.wireless.im.sdk.support.ApiBaseParam;
import com.milavan.wireless.im.sdk.support.log.CNLog;
import com.milavan.wireless.im.sdk.support.security.ISecurityBox;
import com.milavan.wireless.im.sdk.support.security.SecurityBox3rd;
import com.milavan.wireless.im.support.Supplier;

/**
 * SDK 入口：初始化（安全组件、图片适配器、推送通道、IM 引擎），保存登录凭证，登出。
 */
public class OpenSDKManager {

    private static final String TAG = "OpenSDKManager";

    /**
     * Stays null until initialize runs, which is what makes InitialService return an empty device
     * id before setup.
     */
    private Context context;
    /**
     * ONLINE before initialize, and also when initialize receives a null environment.
     */
    private Environment environment = Environment.ONLINE;
    private ISecurityBox securityBox;
    /**
     * Set only after every setup step has returned, so an exception partway leaves it false and
     * the next initialize call runs the whole setup again.
     */
    private boolean initialized = false;

    private OpenSDKManager() {
    }

    public static OpenSDKManager getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化 SDK。AppKey 取自安全组件的静态存储（第 0 个）。
     */
    public synchronized void initialize(Context context, Environment environment) {
        // Second and later calls return at once, so the context and environment passed the first
        // time stay in effect.
        if (initialized) {
            return;
        }
        // Prefers the application context and falls back to the given context when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.environment = environment == null ? Environment.ONLINE : environment;
        this.securityBox = new SecurityBox3rd(this.context);

        // Registers the bundled ImageAdapter only when no IImageAdapter is registered yet, so an
        // adapter registered earlier is kept.
        if (AdapterManager.getInstance().findAdapter(IImageAdapter.class) == null) {
            AdapterManager.getInstance().registerAdapter(IImageAdapter.class, new ImageAdapter());
        }

        // Uses index 0 of the security box's stored app keys. An empty key is only logged as a
        // warning; push and the IM engine are still initialized with it.
        String appKey = securityBox.getAppKeyByIndex(0);
        if (TextUtils.isEmpty(appKey)) {
            CNLog.w("No app key configured for the IM SDK.");
        }

        PushManager.getInstance().initialize(this.context, this.environment, this.context.getPackageName());
        IMInitialization.initIMEngine(this.context, this.environment, appKey);
        // 会话：推送通道在此没有会话数据，登录和进入会话页时按 TOP 查询同步（有未读的会话再加载最近的消息）
        final IChannelModule pushChannel = IMServiceEngine.getInstance().getChannelModule();
        IMServiceEngine.getInstance().configure(this.context, appKey, envType(this.environment))
                .setChannel(new Supplier<IChannelModule>() {
                    @Override
                    public IChannelModule get() {
                        // Each get() builds a new wrapper around the same captured push channel.
                        return new TopConversationChannel(pushChannel);
                    }
                }).config();
        initialized = true;
        CNLog.i(TAG, "SDK initialized, environment " + this.environment.getEnvName());
    }

    /**
     * DAILY and PRE map to their EnvType namesakes; every other value, including null, maps to
     * ONLINE.
     */
    private static EnvType envType(Environment environment) {
        if (Environment.DAILY == environment) {
            return EnvType.DAILY;
        }
        return Environment.PRE == environment ? EnvType.PRE : EnvType.ONLINE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 登录成功后保存凭证，绑定推送通道并启动 IM 引擎
     */
    public void login(String userId, String sessionCode) {
        // Before initialize the security box field is null, so this early return keeps the stores
        // below from dereferencing it.
        if (!initialized) {
            CNLog.w("SDK not initialized.");
            return;
        }
        // Stores the user id and session code under the ApiBaseParam keys first, then logs in to
        // push, then to the IM engine.
        securityBox.dynamicPutString(ApiBaseParam.KEY_LOGIN_USER_ID, userId);
        securityBox.dynamicPutString(ApiBaseParam.KEY_LOGIN_SESSION_CODE, sessionCode);
        PushManager.getInstance().login(userId, sessionCode);
        IMInitialization.login(context, userId);
    }

    /**
     * 解绑推送通道并清除凭证
     */
    public void logout() {
        if (!initialized) {
            return;
        }
        // Push is unbound before the two credentials are removed from the security box.
        PushManager.getInstance().logout();
        securityBox.dynamicRemoveString(ApiBaseParam.KEY_LOGIN_USER_ID);
        securityBox.dynamicRemoveString(ApiBaseParam.KEY_LOGIN_SESSION_CODE);
    }

    public Context getContext() {
        return context;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ISecurityBox getSecurityBox() {
        return securityBox;
    }

    /**
     * Holder idiom: the JVM creates the single instance once, when getInstance first touches
     * Holder.
     */
    private static class Holder {
        private static final OpenSDKManager instance = new OpenSDKManager();
    }
}
