/*
 * One received red packet record: amount, order id, send date, status and title. It has a Parcel
 * round trip, so pages of records can be passed inside RedPacketPickupRecord.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包领取记录的实体对象
 */

public class RedPacketPickupRecordItem implements Parcelable {

    public String amount;
    public Long clusterId;
    public String sendDate;
    public String status;
    public String title;

    public RedPacketPickupRecordItem() {

    }
    /**
     * Sets every field directly; clusterId may be null.
     */
    public RedPacketPickupRecordItem(String amount, Long clusterId, String sendDate, String status, String title) {
        this.amount = amount;
        this.clusterId = clusterId;
        this.sendDate = sendDate;
        this.status = status;
        this.title = title;
    }

    /**
     * Protected and reached through CREATOR. It reads the fields in the same order writeToParcel
     * writes them, and readValue returns clusterId as a Long or null.
     */
    protected RedPacketPickupRecordItem(Parcel in) {
        amount = in.readString();
        clusterId = (Long) in.readValue(Long.class.getClassLoader());
        sendDate = in.readString();
        status = in.readString();
        title = in.readString();
    }

    public static final Creator<RedPacketPickupRecordItem> CREATOR = new Creator<RedPacketPickupRecordItem>() {
        @Override
        public RedPacketPickupRecordItem createFromParcel(Parcel in) {
            return new RedPacketPickupRecordItem(in);
        }

        @Override
        public RedPacketPickupRecordItem[] newArray(int size) {
            return new RedPacketPickupRecordItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        // writeValue tags the value with its type, which lets a null clusterId be written and read
        // back.
        dest.writeValue(clusterId);
        dest.writeString(sendDate);
        dest.writeString(status);
        dest.writeString(title);
    }
}
