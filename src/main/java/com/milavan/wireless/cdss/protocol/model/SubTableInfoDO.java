/*
 * Names one sub table and the field that links it to its main table. DBInfoDO keeps a list of
 * these in sub_table and parcels them through CREATOR, which reads field and then tbl_name in the
 * order writeToParcel writes them.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubTableInfoDO implements Parcelable {
    /**
     * 关联字段
     */
    public String field;

    /**
     * 子表名
     */
    public String tbl_name;

    public SubTableInfoDO() {
    }

    protected SubTableInfoDO(Parcel in) {
        field = in.readString();
        tbl_name = in.readString();
    }

    public static final Creator<SubTableInfoDO> CREATOR = new Creator<SubTableInfoDO>() {
        @Override
        public SubTableInfoDO createFromParcel(Parcel in) {
            return new SubTableInfoDO(in);
        }

        @Override
        public SubTableInfoDO[] newArray(int size) {
            return new SubTableInfoDO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(tbl_name);
    }
}
