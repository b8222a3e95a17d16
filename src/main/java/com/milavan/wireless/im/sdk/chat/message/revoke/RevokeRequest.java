/*
 * Carries the message and session ids for the API method named by methodName, plus a simplify flag
 * set to true.
 */
package com.milavan.wireless.im.sdk.chat.message.revoke;

import com.milavan.wireless.im.sdk.support.ApiBaseParam;

public class RevokeRequest extends ApiBaseParam<RevokeResponse> {

    private boolean simplify = true;
    private long msg_id;
    private long session_id;

    /**
     * Argument order is msg_id first, then session_id, the reverse of ReadRequest;
     * TopMessageRevokeRPC passes them in this order.
     */
    public RevokeRequest(long msg_id, long session_id) {
        this.msg_id = msg_id;
        this.session_id = session_id;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public long getSession_id() {
        return session_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.withdraw";
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }



}
