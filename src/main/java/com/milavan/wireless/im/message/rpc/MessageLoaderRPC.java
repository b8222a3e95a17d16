/*
 * Contract for fetching a count of a session's messages from a start index.
 */
package com.milavan.wireless.im.message.rpc;

/**
 * 从服务端加载历史消息
 */
public interface MessageLoaderRPC {

    void load(long sessionId, long startIndex, int count, LoadRPCListener loadRPCListener);
}
