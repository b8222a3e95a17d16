/*
 * Configures the IM engine for a chosen environment and app key, then logs in a user by numeric
 * id. initIMEngine maps the SDK's Environment to the engine's EnvType and installs an init
 * callback that only logs. It then registers factories for the RPC and file upload modules before
 * calling config(). login passes the parsed user id to the engine's initialize.
 */
package com.milavan.wireless.im.sdk.chat;

import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.sdk.data.Environment;
import com.milavan.wireless.im.sdk.support.log.CNLog;
import com.milavan.wireless.im.sdk.support.oss.OssCredentialUploadModule;
import com.milavan.wireless.im.support.Supplier;

public class IMInitialization {

    private static final String TAG = "IMInitialization";

    public static void initIMEngine(Context context, Environment environment, String appkey) {
        // ONLINE is the default, so a null or unmatched environment also ends up online.
        EnvType envType = EnvType.ONLINE;
        if (Environment.DAILY == environment) {
            envType = EnvType.DAILY;
        } else if (Environment.PRE == environment) {
            envType = EnvType.PRE;
        } else if (Environment.ONLINE == environment) {
            envType = EnvType.ONLINE;
        }
        // These final copies are needed because the anonymous suppliers below can capture only
        // final locals, and envType is reassigned above.
        final EnvType finalEnvType = envType;
        final Context finalContext = context;
        IMServiceEngine.Config config = IMServiceEngine.getInstance().configure(context, appkey, envType);
        IMServiceEngine.getInstance().setEngineInitCallback(new IEngineCallback() {
            @Override
            public void onError(int module, String errorMessage) {
                CNLog.e(TAG, "Failed to initialize the module " + module + ", error message " + errorMessage);
            }

            @Override
            public void onInfo(int module) {
                CNLog.i(TAG, "Initialized module " + module);
            }
        });
        // Each supplier builds a new module when get() is called. The upload module is initialized
        // with null before it is returned.
        config.setRpcModule(new Supplier<IRPCModule>() {

            @NonNull
            @Override
            public IRPCModule get() {
                return new TopRpcModule();
            }
        }).setFileUpload(new Supplier<IFileUploadModule>() {
            @NonNull
            @Override
            public IFileUploadModule get() {
                IFileUploadModule fileUpload = new OssCredentialUploadModule(finalContext, finalEnvType);
                fileUpload.initialize(null);
                return fileUpload;
            }
        }).config();

    }


    /**
     * 登录 IM
     * @param userId 用户的userId
     */
    public static void login(final Context context, final String userId) {
        // userId must be decimal text that fits in a long; for example, "12345" gives 12345. Null
        // or non-numeric text throws NumberFormatException to the caller.
        long uid = Long.valueOf(userId);
        IMServiceEngine.getInstance().initialize(uid);
    }
}
