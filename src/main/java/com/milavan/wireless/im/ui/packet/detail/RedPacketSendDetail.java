/*
 * Holds the details of one sent red packet (sender id, memo, total amount and the list of receiver
 * records) and flattens them into an Android Parcel, so they can travel in a Bundle to the detail
 * screen.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedPacketSendDetail implements Parcelable {
    public Long senderId;              // 红包的发送者id
    public String memo;                // 红包留言
    public String amount;             // 红包总额
    public ArrayList<RedPacketSendDetailItem> list;  // 红包领取的记录

    public RedPacketSendDetail() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. senderId goes through
     * readValue, so a null id survives the round trip. The list is always created here, so it is
     * empty rather than null when nothing was written.
     */
    public RedPacketSendDetail(Parcel in) {
        senderId = (Long) in.readValue(Long.class.getClassLoader());
        memo = in.readString();
        amount = in.readString();
        list = new ArrayList<RedPacketSendDetailItem>();
        in.readList(list, RedPacketSendDetail.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(senderId);
        dest.writeString(memo);
        dest.writeString(amount);
        // writeList stores each RedPacketSendDetailItem through its own Parcelable writer.
        dest.writeList(list);
    }

    public static final Parcelable.Creator<RedPacketSendDetail> CREATOR = new Parcelable.Creator<RedPacketSendDetail>() {
        @Override
        public RedPacketSendDetail createFromParcel(Parcel in) {
            return new RedPacketSendDetail(in);
        }

        @Override
        public RedPacketSendDetail[] newArray(int size) {
            return new RedPacketSendDetail[size];
        }
    };
}
