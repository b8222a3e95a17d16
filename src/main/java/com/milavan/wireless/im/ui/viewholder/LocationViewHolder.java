/*
 * Placeholder holder for location messages: it inherits the shared message frame from
 * UserViewHolder but inflates no bubble content.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.MessageReSendProxy;

public class LocationViewHolder extends UserViewHolder {

    public LocationViewHolder(View parentView, ViewDirection direction, MessageReSendProxy fixSendProxy) {
        super(parentView, direction, fixSendProxy);
    }

    @Override
    protected void inflateLeftView(View canvasView, ViewStub leftViewStub) {

    }

    @Override
    protected void inflateRightView(View canvasView, ViewStub rightViewStub) {

    }

    /**
     * Binding does nothing, so only the base class's parts of the item change.
     */
    @Override
    protected void bindModel(Message msg) {

    }

}
