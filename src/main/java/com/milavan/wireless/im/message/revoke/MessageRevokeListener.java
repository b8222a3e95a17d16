/*
 * Callback reporting whether a revoke succeeded, along with the affected message.
 */
package com.milavan.wireless.im.message.revoke;

import com.milavan.wireless.im.message.Message;

public interface MessageRevokeListener {

    void onRevoke(boolean success, Message msg);
}
