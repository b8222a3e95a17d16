/*
 * Contract for sending one message with a result callback, plus a cancel call.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

/**
 * 发送消息到服务端
 */
public interface MessageSendRPC {

    void send(Message message, SendRPCListener sendRPCListener);

    void cancel();
}
