/*
 * Holds the login response parsed from JSON: session id, user id, nick, avatar URL, refresh token
 * and mobile. The session_id key fills sessionCode.
 */
package com.milavan.wireless.im.sdk.account.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class LoginRegisterResponse implements ApiModel {

    @JSONField(name = "session_id")
    public String sessionCode;

    @JSONField(name = "cn_user_id")
    public long cnUserId;

    @JSONField(name = "nick")
    public String nick;

    @JSONField(name = "avatar_url")
    public String avatarUrl;

    @JSONField(name = "refresh_token")
    public String refreshToken;

    @JSONField(name = "mobile")
    public String mobile;

}
