/*
 * One receiver's row in a sent red packet's details: id, photo url, name and status text. It is
 * written to and read from a Parcel, so lists of it can travel inside RedPacketSendDetail.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包发送记录
 */

public class RedPacketSendDetailItem implements Parcelable {
    public Long receiverId;
    public String receiverPhoto;
    public String receiverName;
    public String status;

    public RedPacketSendDetailItem() {}

    /**
     * Field order must match writeToParcel exactly. readValue lets receiverId come back as null.
     */
    public RedPacketSendDetailItem(Parcel in) {
        receiverId = (Long) in.readValue(Long.class.getClassLoader());
        receiverPhoto = in.readString();
        receiverName = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(receiverId);
        dest.writeString(receiverPhoto);
        dest.writeString(receiverName);
        dest.writeString(status);
    }

    /**
     * Parcel finds this when RedPacketSendDetail reads its list, and uses it to rebuild each
     * entry.
     */
    public static final Parcelable.Creator<RedPacketSendDetailItem> CREATOR = new Parcelable.Creator<RedPacketSendDetailItem>() {
        @Override
        public RedPacketSendDetailItem createFromParcel(Parcel in) {
            return new RedPacketSendDetailItem(in);
        }

        @Override
        public RedPacketSendDetailItem[] newArray(int size) {
            return new RedPacketSendDetailItem[size];
        }
    };
}
