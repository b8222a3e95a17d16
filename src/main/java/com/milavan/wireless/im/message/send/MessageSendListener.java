package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.message.Message;

/**
 * 消息发送过程回调
 */
public interface MessageSendListener {

    void onStart(Message message);

    void onProgress(Message message, int progress, float speed);

    void onSuccess(Message message);

    void onError(Message message, String code, String info);
}
