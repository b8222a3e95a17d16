/*
 * Holds pending upward callbacks. Each result row is delivered to every callback whose topic
 * equals the response topic and whose local id equals the row's local id. Matched callbacks are
 * removed, so each one fires at most once.
 */
package com.milavan.wireless.cdss.core.facade;

import android.text.TextUtils;

import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按topic和本地ID把上行结果分发给对应的回调，回调一次后移除
 */
public class UpwardCallbackHandler {

    /**
     * All access is guarded by synchronizing on this list.
     */
    private final List<UpwardCallback> callbacks = new ArrayList<>();

    public void addUpwardCallback(UpwardCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void handlerUpwardCallback(UpwardRequestResponse response) {
        if (response == null || response.getDataRows().isEmpty()) {
            return;
        }
        for (UpwardRequestResponseDataRow row : response.getDataRows()) {
            // Matches are collected under the lock and called after it is released, so a callback
            // can register new callbacks without blocking. Two callbacks with the same topic and
            // local id both fire.
            List<UpwardCallback> matched = new ArrayList<>();
            synchronized (callbacks) {
                Iterator<UpwardCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    UpwardCallback callback = iterator.next();
                    if (TextUtils.equals(callback.getTopic(), response.topic)
                            && TextUtils.equals(callback.getLocalId(), row.localId)) {
                        matched.add(callback);
                        iterator.remove();
                    }
                }
            }
            for (UpwardCallback callback : matched) {
                // An exception from one callback is logged, so the other callbacks and later rows
                // are still processed.
                try {
                    callback.onCallback(row);
                } catch (Exception e) {
                    CDSSLogger.e("UPWARD", "upward callback fail", e);
                }
            }
        }
    }
}
