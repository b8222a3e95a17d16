/*
 * One step that may change or replace a newly created message.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

/**
 * 消息创建后的加工环节
 */
public interface MessageCreatePipeline {

    Message apply(Message message);
}
