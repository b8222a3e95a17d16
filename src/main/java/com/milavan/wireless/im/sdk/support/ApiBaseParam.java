/*
 * Supplies the common request fields for API actions. Each buildParams call reads the logged-in
 * user id and session code from the SDK's security box, copies the id into both open_id and
 * user_id, and then lets the parent class build the sorted parameter map. That map is kept in
 * allParamMap and reused by createHttpBody, so buildParams must run before the body is created.
 */
package com.milavan.wireless.im.sdk.support;

import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.model.ApiAction;
import com.milavan.wireless.im.sdk.InitialService;
import com.milavan.wireless.im.sdk.OpenSDKManager;
import com.milavan.wireless.im.sdk.support.security.ISecurityBox;
import com.litesuits.http.request.a.a;
import com.litesuits.http.request.a.c;
import com.litesuits.http.request.b.b;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.TreeMap;

public abstract class ApiBaseParam<T> extends ApiAction<T> {

    /**
     * 用户id
     */
    public static final String KEY_LOGIN_USER_ID = "user_id";

    /**
     * 登陆凭证
     */
    public static final String KEY_LOGIN_SESSION_CODE = "session_code";

    @HttpParam("open_id")
    public String open_id;

    /**
     * SDK版本号
     */
    @HttpParam("sdk_version")
    public String sdk_version = "1.0.1.38";

    /**
     * App_version
     */
    @HttpParam("app_version")
    public String app_version = InitialService.getVersionName();

    /**
     * 登陆凭证
     */
    @HttpParam(KEY_LOGIN_SESSION_CODE)
    public String session_code;

    /**
     * 用户ID
     */
    @HttpParam(KEY_LOGIN_USER_ID)
    public String user_id;

    /**
     * Not sent as a request field; holds the map from the last successful buildParams call, and
     * stays null until then.
     */
    @NonHttpParam
    private TreeMap<String, String> allParamMap;

    @Override
    public TreeMap<String, String> buildParams(String appApp, ITopSign sign) {
        // Any exception, including one from the security box lookup or the parent build, is
        // printed and yields null, leaving allParamMap as it was before the call.
        try {
            ISecurityBox securityBox = OpenSDKManager.getInstance().getSecurityBox();
            open_id = securityBox.dynamicGetString(KEY_LOGIN_USER_ID);
            session_code = securityBox.dynamicGetString(KEY_LOGIN_SESSION_CODE);
            // user_id always mirrors open_id; both come from the value stored under
            // KEY_LOGIN_USER_ID.
            user_id = open_id;
            allParamMap = super.buildParams(appApp, sign);
            return allParamMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected a createHttpBody() {
        // Uses the map cached by buildParams, so calling this before a successful build passes
        // null.
        return new c(allParamMap);
    }

    @Override
    protected b createQueryBuilder() {
        return new com.litesuits.http.request.b.a();
    }

    @Override
    public boolean isFieldsAttachToUrl() {
        return false;
    }

    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", app_version='" + app_version + '\'' +
                ", allParamMap=" + allParamMap +
                "} " + super.toString();
    }
}
