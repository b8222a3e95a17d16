/*
 * Contract for sending a session's msgIds to be marked as read.
 */
package com.milavan.wireless.im.message.rpc;

import java.util.List;

/**
 * 把消息标记为已读
 */
public interface MessageReadRPC {

    void read(long sessionId, List<Long> msgIds, ReadRPCListener readRPCListener);
}
