package com.milavan.wireless.im.sdk.chat;

/**
 * Callback that receives a new total unread count.
 */
public interface OnTotalUnreadChangeListener {
    void onChange(int totalUnread);
}
