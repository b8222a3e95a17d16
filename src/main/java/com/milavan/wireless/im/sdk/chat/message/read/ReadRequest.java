/*
 * Builds the parameters for the API method named by methodName: a session id plus the message ids
 * collapsed into one comma-separated string, each field readable and replaceable through its
 * getter and setter.
 */
package com.milavan.wireless.im.sdk.chat.message.read;

import com.milavan.wireless.im.sdk.support.ApiBaseParam;
import com.milavan.wireless.im.support.Aggregate;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class ReadRequest extends ApiBaseParam<ReadResponse> {

    private long session_id;
    private String msg_ids;

    public ReadRequest(long session_id, List<Long> msgIds) {
        this.session_id = session_id;

        // Each Long becomes its decimal string, then the Aggregate folds them; when joined is null
        // the item stands alone, so folding [7, 42, 9] in order yields "7,42,9" with no leading
        // comma.
        msg_ids = Queryable.each(msgIds, new Func<Long, String>() {
            @Override
            public String map(Long value) {
                return String.valueOf(value);
            }
        }).join(new Aggregate<String>() {
            @Override
            public String join(String item, String joined) {
                if(joined != null) {
                    return joined + ',' + item;
                } else {
                    return item;
                }
            }
        });
    }

    public String getMsg_ids() {
        return msg_ids;
    }

    public long getSession_id() {
        return session_id;
    }

    /**
     * @return 对应的METHOD
     */
    @Override
    public String methodName() {
        // Names the remote method this request is dispatched under; ReadRequest supplies only this
        // string and the two fields.
        return "milavan.guoguo.im.msg.read";
    }

    public void setMsg_ids(String msg_ids) {
        this.msg_ids = msg_ids;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }





}
