/*
 * Single-method contract that builds one outgoing Message each time get is called.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

/**
 * 创建一条待发送的消息
 */
public interface MessageCreator {

    Message get();
}
