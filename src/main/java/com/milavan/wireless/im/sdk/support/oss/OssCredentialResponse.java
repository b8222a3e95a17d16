/*
 * Holds the temporary credentials returned by the OSS token call, with fastjson mapping the
 * snake_case JSON keys onto the camelCase fields below.
 */
package com.milavan.wireless.im.sdk.support.oss;

import com.alibaba.fastjson.annotation.JSONField;

public class OssCredentialResponse {

    @JSONField(name = "access_key_id")
    private String accessKeyId;
    @JSONField(name = "access_key_secret")
    private String accessKeySecret;
    @JSONField(name = "security_token")
    private String securityToken;
    /**
     * Boxed, so it stays null when the key is absent; the upload module compares it with
     * System.currentTimeMillis(), so it is treated as an epoch time in milliseconds.
     */
    @JSONField(name = "expiration")
    private Long expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public Long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(Long expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
