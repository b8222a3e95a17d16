/*
 * Contract for revoking a message that was already sent.
 */
package com.milavan.wireless.im.message.revoke;

import com.milavan.wireless.im.message.Message;

/**
 * 撤回已发送的消息
 */
public interface MessageRevoker {

    void revoke(Message message, MessageRevokeListener listener);
}
