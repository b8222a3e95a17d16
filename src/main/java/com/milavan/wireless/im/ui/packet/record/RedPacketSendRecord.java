/*
 * Holds one page of sent red-packet records as an item list, a boolean end flag and a total amount
 * string, and carries them through a Parcel. The Parcel constructor must read the fields in the
 * same order writeToParcel writes them: the end byte, then the total, then the list.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedPacketSendRecord implements Parcelable  {

    public ArrayList<RedPacketSendRecordItem> records;

    public boolean end;

    public String totalAmount;

    public RedPacketSendRecord()
    {}

    public RedPacketSendRecord(Parcel in) {
        // end travels as one byte, 1 for true and 0 for false.
        end = in.readByte() == 1;
        totalAmount = in.readString();
        records = new ArrayList<>();
        in.readList(records,RedPacketSendRecord.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (end ? 1 : 0));
        dest.writeString(totalAmount);
        dest.writeList(records);
    }

    public static final Creator<RedPacketSendRecord> CREATOR = new Creator<RedPacketSendRecord>() {
        @Override
        public RedPacketSendRecord createFromParcel(Parcel in) {
            return new RedPacketSendRecord(in);
        }

        @Override
        public RedPacketSendRecord[] newArray(int size) {
            return new RedPacketSendRecord[size];
        }
    };
}
