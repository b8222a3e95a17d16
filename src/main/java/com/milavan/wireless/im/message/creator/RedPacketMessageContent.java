/*
 * Red packet message body: a transaction id paired with a tip text, with a no-arg constructor plus
 * getters and setters for both.
 */
package com.milavan.wireless.im.message.creator;

/**
 * 红包消息
 */
public class RedPacketMessageContent extends MessageContent {

    /**
     * Stays 0 when the no-arg constructor is used.
     */
    private long transId;
    private String tip;

    public RedPacketMessageContent() {
    }

    public RedPacketMessageContent(long transId, String tip) {
        this.transId = transId;
        this.tip = tip;
    }

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
