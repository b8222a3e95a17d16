/*
 * Callback that receives the session id assigned when a first send succeeds.
 */
package com.milavan.wireless.im.ui;

public interface OnFirstSendListener {
    void onSuccessSend(long sessionId);
}
