/*
 * Connects the driver to the instant-messaging SDK. login checks its inputs, initializes the SDK
 * in the online environment, and asks for an enterprise account login with the company code and
 * the driver user type. On success it starts the SDK session with the returned user id and session
 * code. Results arrive asynchronously through the callback and failure or cancel is only logged.
 * logout ends the SDK session.
 */
package com.galdarix.liip.driver.milavan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.liip.driver.app.OurApplication;
import com.milavan.wireless.im.sdk.OpenSDKManager;
import com.milavan.wireless.im.sdk.account.LoginCallback;
import com.milavan.wireless.im.sdk.account.LoginService;
import com.milavan.wireless.im.sdk.account.response.LoginRegisterResponse;
import com.milavan.wireless.im.sdk.data.Environment;

/**
 * 司机端接入 IM：以司机账号做企业账号登录，登录成功后启动 IM；退出登录时停止。
 */
public class IMHelper {

    private static final String TAG = "IMHelper";

    /** 企业名称 */
    private static final String COMPANY = "一路顺";
    /** 企业编码 */
    private static final String CP_CODE = "LIIP";
    /** 用户类型：司机 */
    private static final int USER_TYPE_DRIVER = 1;

    /**
     * 登录 IM
     *
     * @param name      司机姓名（没有时为车牌号）
     * @param accountId 司机账号
     * @param phone     手机号
     */
    public static void login(String name, final String accountId, String phone) {
        Context context = OurApplication.getContext();
        // accountId and name are both required and the call returns quietly without them; phone
        // may be null and is sent as an empty string.
        if (context == null || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(name)) {
            Log.w(TAG, "IM login skipped: invalid parameters.");
            return;
        }

        final OpenSDKManager sdkManager = OpenSDKManager.getInstance();
        // The SDK is initialized on every login call, before the account request is made.
        sdkManager.initialize(context, Environment.ONLINE);

        LoginService.loginEnterpriseAccount(context, COMPANY, CP_CODE, accountId, name, "",
                phone == null ? "" : phone, USER_TYPE_DRIVER, new LoginCallback() {
                    @Override
                    public void onSuccess(LoginRegisterResponse response) {
                        Log.i(TAG, "IM login succeeded, account " + accountId);
                        // cnUserId is turned into its decimal string; the SDK session starts only
                        // here, so a failed or cancelled account login never starts it.
                        sdkManager.login(String.valueOf(response.cnUserId), response.sessionCode);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Log.w(TAG, "IM login failed: " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "IM login cancelled.");
                    }
                });
    }

    /**
     * 退出 IM
     */
    public static void logout() {
        // Uses the same singleton manager that login initialized.
        OpenSDKManager.getInstance().logout();
    }
}
