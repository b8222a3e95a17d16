/*
 * Describes the remote call that fetches temporary OSS upload credentials for one session code;
 * methodName names the remote method, and the base class ties it to OssCredentialResponse as its
 * result.
 */
package com.milavan.wireless.im.sdk.support.oss;

import com.milavan.wireless.im.sdk.support.ApiBaseParam;

public class OssCredentialRequest extends ApiBaseParam<OssCredentialResponse> {

    private String session_code;

    public OssCredentialRequest(String session_code) {
        this.session_code = session_code;
    }

    public String getSession_code() {
        return session_code;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.oss.token";
    }
}
