/*
 * Passes each bind callback on to all registered listeners and chains them: each listener gets the
 * message returned by the one before, and the last result is returned. The copy-on-write list lets
 * listeners be added or removed while a callback loop runs, and the loop keeps the snapshot it
 * started with.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.ProxyListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可以监听多个{@link OnBindViewHolderListener}
 */
class OnBindViewHolderProxy implements ProxyListener<OnBindViewHolderListener>, OnBindViewHolderListener {

    private CopyOnWriteArrayList<OnBindViewHolderListener> listeners = new CopyOnWriteArrayList<OnBindViewHolderListener>();

    @Override
    public void addListener(OnBindViewHolderListener l) {
        listeners.add(l);
    }

    @Override
    public Message afterBind(Message message) {
        for (OnBindViewHolderListener l : listeners) {
            // With listeners A then B, B receives whatever A returned, even null.
            message = l.afterBind(message);
        }
        return message;
    }

    @Override
    public Message beforeBind(Message message) {
        for (OnBindViewHolderListener l : listeners) {
            message = l.beforeBind(message);
        }
        return message;
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public void removeListener(OnBindViewHolderListener l) {
        listeners.remove(l);
    }
}
