/*
 * Implements Broadcast by building an Intent from an action and optional extras. It sends the
 * Intent through LocalBroadcastManager, which reaches only receivers registered in this process.
 */
package com.milavan.wireless.im.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.wireless.im.support.Broadcast;

/**
 * 通过LocalBroadcastManager发送应用内广播
 */
public class BroadcastService implements Broadcast {

    private final Context context;

    public BroadcastService(Context context) {
        this.context = context;
    }

    @Override
    public void send(String action, Bundle extras) {
        // A null context turns send into a silent no-op instead of a crash.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
