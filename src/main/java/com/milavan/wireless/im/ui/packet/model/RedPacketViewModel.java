/*
 * A Serializable holder for what one red packet shows: its status, avatar url, total amount,
 * message, sender name, sender id and order id. It has a plain getter and setter for each field
 * and no other logic.
 */
package com.milavan.wireless.im.ui.packet.model;

import java.io.Serializable;

/**
 * 用于了解一个红包的当前状态
 */
public class RedPacketViewModel implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 497567654898312835L;
    private String status;  // 红包发送的状态
    private String avatarUrl;
    private String amount;  // 红包的总金额
    private String tip;     // 红包的留言；
    private String redPacketSenderName; // 发红包人的昵称
    /**
     * Unlike the Long ids in the Parcelable classes, these primitive ids default to 0 rather than
     * null when never set.
     */
    private long senderId; // 发送者的id；
    private long clusterId; // 红包订单的id

    public String getAmount() {
        return amount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getClusterId() {
        return clusterId;
    }

    public String getRedPacketSenderName() {
        return redPacketSenderName;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    public void setRedPacketSenderName(String redPacketSenderName) {
        this.redPacketSenderName = redPacketSenderName;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
