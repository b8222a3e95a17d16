/*
 * Sends an in-app broadcast named by an action string, with a Bundle of extras.
 */
package com.milavan.wireless.im.support;

import android.os.Bundle;

/**
 * 应用内广播
 */
public interface Broadcast {

    void send(String action, Bundle extras);
}
