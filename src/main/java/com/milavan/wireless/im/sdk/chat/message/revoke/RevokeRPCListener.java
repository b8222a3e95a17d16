package com.milavan.wireless.im.sdk.chat.message.revoke;

import com.milavan.wireless.im.message.Message;

/**
 * 撤回消息 RPC 的结果
 */
public interface RevokeRPCListener {

    /**
     * @param result 服务端是否撤回成功
     */
    void onSuccess(boolean result, Message message);

    void onError(String errorCode, String errorMessage);
}
