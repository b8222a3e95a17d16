/*
 * Callback for a send: the resulting message, or an error code and text.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

public interface SendRPCListener {

    void onSuccess(Message message);

    void onError(String code, String message);
}
