/*
 * Contract for asking the server to revoke one message, with the result delivered to a
 * RevokeRPCListener.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.sdk.chat.message.revoke.RevokeRPCListener;

/**
 * 撤回消息
 */
public interface MessageRevokeRPC {

    void revoke(Message message, RevokeRPCListener revokeRPCListener);
}
