/*
 * Holds one message id and a boolean read result. The JSONField annotations bind them to the JSON
 * keys msg_id and read_result for fastjson, which can use the no-argument constructor and the
 * setters.
 */
package com.milavan.wireless.im.sdk.chat.message.read;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgReadResponse {

    @JSONField(name = "msg_id")
    private long msgId;
    @JSONField(name = "read_result")
    private boolean readResult;

    public MsgReadResponse() {
    }


    public long getMsgId() {
        return msgId;
    }

    public boolean isReadResult() {
        return readResult;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setReadResult(boolean readResult) {
        this.readResult = readResult;
    }
}
