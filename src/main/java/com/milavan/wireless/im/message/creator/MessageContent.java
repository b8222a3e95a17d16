package com.milavan.wireless.im.message.creator;

import java.io.Serializable;

/**
 * 消息内容，以JSON形式保存在Message#content中
 */
public abstract class MessageContent implements Serializable {
}
