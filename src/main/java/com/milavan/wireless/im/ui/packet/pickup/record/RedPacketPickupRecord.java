/*
 * Carries one page of received red packet history (the end flag, total amount, received count,
 * avatar url and record items) and flattens it into a Parcel.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 领取历史标识类
 */

public class RedPacketPickupRecord implements Parcelable {

    public boolean end;

    public String totalAmount;

    public int receivedCount;

    public String avatarUrl;

    public ArrayList<RedPacketPickupRecordItem> records;

    public RedPacketPickupRecord() {
    }

    public RedPacketPickupRecord(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        end = in.readByte() == 1;
        totalAmount = in.readString();
        receivedCount = in.readInt();
        avatarUrl = in.readString();
        records = new ArrayList<RedPacketPickupRecordItem>();
        // Reads the items in the order they were written. The list is always created, so after
        // unparceling it is empty rather than null.
        in.readList(records, RedPacketPickupRecord.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(end ? 1 : 0));
        dest.writeString(totalAmount);
        dest.writeInt(receivedCount);
        dest.writeString(avatarUrl);
        dest.writeList(records);
    }

    public static final Parcelable.Creator<RedPacketPickupRecord> CREATOR = new Parcelable.Creator<RedPacketPickupRecord>() {
        @Override
        public RedPacketPickupRecord createFromParcel(Parcel in) {
            return new RedPacketPickupRecord(in);
        }

        @Override
        public RedPacketPickupRecord[] newArray(int size) {
            return new RedPacketPickupRecord[size];
        }
    };
}
