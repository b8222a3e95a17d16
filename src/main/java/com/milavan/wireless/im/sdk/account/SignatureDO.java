/*
 * Holds signature data parsed from JSON: org, signature, nonce, timestamp, domain, and an app
 * token read from the app_token key.
 */
package com.milavan.wireless.im.sdk.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SignatureDO implements ApiModel {

    @JSONField(name = "org")
    public String org;

    @JSONField(name = "signature")
    public String signature;

    @JSONField(name = "nonce")
    public String nonce;

    @JSONField(name = "timestamp")
    public String timestamp;

    @JSONField(name = "domain")
    public String domain;

    @JSONField(name = "app_token")
    public String appToken;

}
