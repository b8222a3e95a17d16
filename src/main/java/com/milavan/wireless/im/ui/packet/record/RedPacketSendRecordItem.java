/*
 * One record row: amount, status, date description and title as display strings, plus a clusterId
 * that the adapter uses to drop duplicates when pages merge. Its fields go through a Parcel in one
 * fixed order, so the Parcel constructor and writeToParcel must change together.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketSendRecordItem implements Parcelable {

    public String amount;

    public Long clusterId;

    public String dateDesc;

    public String status;

    public String title;

    public RedPacketSendRecordItem() {
    }

    protected RedPacketSendRecordItem(Parcel in) {
        amount = in.readString();
        // clusterId is a boxed Long written with writeValue, so a null id survives the round trip.
        // readValue needs a class loader to rebuild it.
        clusterId = (Long) in.readValue(Long.class.getClassLoader());
        dateDesc = in.readString();
        status = in.readString();
        title = in.readString();
    }

    public RedPacketSendRecordItem(String amount,Long clusterId,String dateDesc,String status,String title) {
        this.amount = amount;
        this.clusterId = clusterId;
        this.dateDesc = dateDesc;
        this.status = status;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeValue(clusterId);
        dest.writeString(dateDesc);
        dest.writeString(status);
        dest.writeString(title);
    }

    public static final Creator<RedPacketSendRecordItem> CREATOR = new Creator<RedPacketSendRecordItem>() {
        @Override
        public RedPacketSendRecordItem createFromParcel(Parcel in) {
            return new RedPacketSendRecordItem(in);
        }

        @Override
        public RedPacketSendRecordItem[] newArray(int size) {
            return new RedPacketSendRecordItem[size];
        }
    };
}
