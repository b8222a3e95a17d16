package com.milavan.wireless.im.message.rpc;

/**
 * 删除服务端消息的RPC(由IRPCModule#buildMessageDelete提供，当前的RPC模块不提供实现)
 */
public interface MessageDeleteRPC {
}
