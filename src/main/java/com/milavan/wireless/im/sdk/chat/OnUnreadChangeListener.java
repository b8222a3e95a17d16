package com.milavan.wireless.im.sdk.chat;

/**
 * Callback that receives the unread count for one mail number.
 */
public interface OnUnreadChangeListener {

    void onChange(String mailno, int unreadCount);
}
