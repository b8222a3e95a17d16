/*
 * Lets a listener return a changed Message before and after it is bound to a ViewHolder.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;

/**
 * 消息绑定到 ViewHolder 前后的处理，返回处理后的消息
 */
public interface OnBindViewHolderListener {

    Message beforeBind(Message message);

    Message afterBind(Message message);
}
