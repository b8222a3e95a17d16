/*
 * Parameters for the message-load API: session id, start index and page size, all set by the
 * constructor. TopMessageLoadRPC builds one per load call from its own arguments.
 */
package com.milavan.wireless.im.sdk.chat.message.load;

import com.milavan.wireless.im.sdk.support.ApiBaseParam;

public class LoadRequest extends ApiBaseParam<MsgLoadResponse> {
    private long session_id;
    private long start_index;
    private int count;
    /**
     * The constructor does not set this, so it stays 0 unless setReceiver_id is called.
     */
    private long receiver_id;
    private boolean simplify = true;


    public LoadRequest(long session_id,long start_index,int count) {
        this.session_id = session_id;
        this.start_index = start_index;
        this.count = count;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.load";
    }

    public int getCount() {
        return count;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public long getStart_index() {
        return start_index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public void setStart_index(long start_index) {
        this.start_index = start_index;
    }
}
