/*
 * Holds a session id and a refresh token parsed from JSON. The JSON key session_id fills the field
 * session_code.
 */
package com.milavan.wireless.im.sdk.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * data object for cp login session
 *
 */
public class CPSessionDO implements ApiModel {

    @JSONField(name = "session_id")
    public String session_code;

    @JSONField(name = "refresh_token")
    public String refresh_token;

}
