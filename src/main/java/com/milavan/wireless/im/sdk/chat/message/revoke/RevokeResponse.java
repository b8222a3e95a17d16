package com.milavan.wireless.im.sdk.chat.message.revoke;

/**
 * @ClassName: RevokeResponse
 * @Description: 消息撤回接口返回结果
 */
public class RevokeResponse {
    /**
     * The revoke RPC reads only cancel_result as the outcome.
     */
    public long msg_id;
    public boolean cancel_result;
}
