/*
 * Builds the register-and-login API request. The user's account details go into one nested
 * parameter, next to the client type and SDK version.
 */
package com.milavan.wireless.im.sdk.account.request;

import com.milavan.wireless.im.sdk.InitialService;
import com.milavan.wireless.im.sdk.OpenSDKManager;
import com.milavan.wireless.im.sdk.account.EnterpriseAccountParam;
import com.milavan.wireless.im.sdk.account.response.LoginRegisterResponse;
import com.litesuits.http.request.param.HttpParam;

public class LoginRegisterRequest extends BaseRequest<LoginRegisterResponse> {
    @Override
    public String methodName() {
        // Name of the remote API method this request calls.
        return "milavan.guoguo.im.courier.registerlogin";
    }

    @HttpParam("param_user_login_request")
    public EnterpriseAccountParam user_info;

    @HttpParam(value = "client_type")
    public String client_type;

    @HttpParam(value = "sdk_version")
    public String sdk_version;

    public LoginRegisterRequest(String company, String cpCode, String loginId, String name, String employeeId,
                                String mobile, int userType) {
        // The nested parameter also carries the device id, so the id is sent both here and in the
        // device_id parameter inherited from BaseRequest.
        EnterpriseAccountParam userInfo = new EnterpriseAccountParam();
        userInfo.company = company;
        userInfo.cp_code = cpCode;
        userInfo.login_id = loginId;
        userInfo.name = name;
        // The user agent is derived from the context held by the OpenSDKManager singleton, read
        // when the request is constructed.
        userInfo.user_agent = InitialService.getUserAgent(OpenSDKManager.getInstance().getContext());
        userInfo.device_id = InitialService.getDeviceId();
        userInfo.employeeId = employeeId;
        userInfo.mobile = mobile;
        userInfo.userType = userType;

        user_info = userInfo;

        // Client type and version are read once, when the request is built.
        client_type = InitialService.getClientType();
        sdk_version = InitialService.getVersionName();

    }

    @Override
    public String toString() {
        return "LoginRegisterRequest{" +
                ", user_info=" + user_info +
                "} " + super.toString();
    }

}
