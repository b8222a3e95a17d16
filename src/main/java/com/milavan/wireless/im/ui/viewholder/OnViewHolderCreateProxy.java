/*
 * Passes each new-holder notification on to all registered create listeners, and every listener
 * gets the same holder. The adapter calls it once for each holder it creates, after the holder's
 * stub views are inflated. The copy-on-write list means adding or removing a listener during a
 * notification does not disturb that notification.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.ProxyListener;
import com.milavan.wireless.im.support.Queryable;

import java.util.concurrent.CopyOnWriteArrayList;

class OnViewHolderCreateProxy implements ProxyListener<OnViewHolderCreateListener>, OnViewHolderCreateListener {

    private CopyOnWriteArrayList<OnViewHolderCreateListener> listeners = new CopyOnWriteArrayList<OnViewHolderCreateListener>();

    @Override
    public void addListener(OnViewHolderCreateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public void onCreate(final MessageViewHolder viewHolder) {
        Queryable.each(listeners, new Action<OnViewHolderCreateListener>() {
            @Override
            public void done(OnViewHolderCreateListener listener) {
                listener.onCreate(viewHolder);
            }
        });
    }

    @Override
    public void removeListener(OnViewHolderCreateListener listener) {
        listeners.remove(listener);
    }
}
