/*
 * Describes one local table to build: its name, its column definitions as DataFieldDO, whether it
 * is a main table, and links to sub tables as SubTableInfoDO. It crosses process boundaries as a
 * Parcelable, nesting its two lists through their own CREATORs, and SchemaConfigDO carries a list
 * of these.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 本地数据库建库信息
 *
 */
public class DBInfoDO implements Parcelable, Serializable {

    /**
     * INTEGER: 整数
     */
    public static final String DT_INTEGER = "INTEGER";

    /**
     * REAL: 浮点数
     */
    public static final String DT_REAL = "REAL";

    /**
     * TEXT: 文本
     */
    public static final String DT_TEXT = "TEXT";

    /**
     * 表名
     */
    public String tbl_name;

    /**
     * 字段列表
     */
    public List<DataFieldDO> col_list;

    /**
     * 是否是主表
     */
    public boolean is_main_table;

    /**
     * 具有子表的主表
     */
    public List<SubTableInfoDO> sub_table;

    public DBInfoDO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, column list, main-table
     * flag byte, sub-table list. Changing either side alone misaligns every later read.
     */
    protected DBInfoDO(Parcel in) {
        tbl_name = in.readString();
        col_list = in.createTypedArrayList(DataFieldDO.CREATOR);
        is_main_table = in.readByte() != 0;
        sub_table = in.createTypedArrayList(SubTableInfoDO.CREATOR);
    }

    public static final Creator<DBInfoDO> CREATOR = new Creator<DBInfoDO>() {
        @Override
        public DBInfoDO createFromParcel(Parcel in) {
            return new DBInfoDO(in);
        }

        @Override
        public DBInfoDO[] newArray(int size) {
            return new DBInfoDO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tbl_name);
        dest.writeTypedList(col_list);
        // The boolean goes over the parcel as one byte, 1 for true and 0 for false, and the
        // constructor treats any nonzero byte as true.
        dest.writeByte((byte) (is_main_table ? 1 : 0));
        dest.writeTypedList(sub_table);
    }

}
