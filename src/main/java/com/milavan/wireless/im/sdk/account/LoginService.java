/*
 * Checks the enterprise login input, builds a LoginRegisterRequest and runs it through the
 * workflow chain, then reports the outcome through one LoginCallback call. The short overload
 * fills in defaults and delegates to the full one. A returned payload reaches the end handler and
 * a thrown failure reaches the error listener, and both report through the same callback.
 */
package com.milavan.wireless.im.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.sdk.account.request.LoginRegisterRequest;
import com.milavan.wireless.im.sdk.account.response.LoginRegisterResponse;
import com.milavan.wireless.im.sdk.support.log.CNLog;

import workflow.ErrorListener;
import workflow.action.a;
import workflow.e;

public class LoginService {

    /**
     * 企业账号登陆，完成注册登录。
     * @param context                   上下文
     * @param company                   企业名称，必须提供
     * @param cpCode                    企业编码，必须提供
     * @param loginId                   用户唯一标识码，必须提供
     * @param name                      用户姓名，必须提供
     * @param callback                  登录过程完成后调用方接收消息的回调接口
     */
    public static void loginEnterpriseAccount(final Context context, final String company,
                                              final String cpCode, final String loginId, final String name,
                                              final LoginCallback callback) {
        // Defaults: employeeId and mobile are empty strings and userType is 1.
        loginEnterpriseAccount(context, company, cpCode, loginId, name, "", "", 1, callback);
    }

    /**
     * 企业账号登陆，完成注册登录。
     * @param context                   上下文
     * @param company                   企业名称，必须提供
     * @param cpCode                    企业编码，必须提供
     * @param loginId                   用户唯一标识码，必须提供
     * @param name                      用户姓名，必须提供
     * @param employeeId                用户在企业中的工号
     * @param mobile                    用户手机号
     * @param userType                  用户类型
     * @param callback                  登录过程完成后调用方接收消息的回调接口
     */
    public static void loginEnterpriseAccount(final Context context, final String company, final String cpCode,
                                              final String loginId, final String name, final String employeeId,
                                              final String mobile, final int userType, final LoginCallback callback) {
        CNLog.i("loginEnterpriseAccount is called.");
        // An empty required field, or a null callback below, ends the call after a log line. The
        // callback is never invoked, so the caller gets no result.
        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(cpCode) || TextUtils.isEmpty(loginId)
                || TextUtils.isEmpty(name)) {
            CNLog.w("Invalid parameters.");
            return;
        }

        if (callback == null) {
            CNLog.w("No callback provided.");
            return;
        }

        // The request is built here, so the device id, user agent, client type and SDK version are
        // read at this moment. The end handler and error listener are attached to the chain from
        // startAction() before the trailing b() call.
        e.a().a(new LoginRegisterRequest(company, cpCode, loginId, name, employeeId, mobile, userType)
                        .startAction()
        ).b(new a<TopDataWrap<LoginRegisterResponse>>() {
            @Override
            public void end(TopDataWrap<LoginRegisterResponse> data) {
                CNLog.i("loginEnterpriseAccount callback successfully.");
                // Success needs a non-null wrapper whose a() returns true, and then its field a
                // goes to onSuccess. Otherwise the caller gets code "unknown" with the generic
                // failure text.
                if (data != null && data.a()) {
                    callback.onSuccess(data.a);
                } else {
                    CNLog.w("loginEnterpriseAccount callback successfully, but invalid data.");
                    callback.onFail("unknown", "企业账号登录失败");
                }
            }
        }).a(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.e("loginEnterpriseAccount failed.");
                if (throwable instanceof TopException) {
                    TopException e = (TopException) throwable;
                    TopError error = e.b;

                    // Each part falls back from the text field to the other field turned into a
                    // string. For example, an empty c with a holding 15 gives code "15". If the
                    // message is still empty after its fallback, the generic failure text is used.
                    String errorCode = !TextUtils.isEmpty(error.c) ? error.c : "" + error.a;
                    String errorMessage = !TextUtils.isEmpty(error.d) ? error.d : "" + error.b;
                    callback.onFail(errorCode, TextUtils.isEmpty(errorMessage) ? "企业账号登录失败" : errorMessage);
                } else {
                    // A failure that is not a TopException reports code "unknown" with the generic
                    // text.
                    callback.onFail("unknown", "企业账号登录失败");
                }
            }
        }).b();
    }
}
