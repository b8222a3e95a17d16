/*
 * Describes one column of a table definition: server name, optional local name, type code, default
 * value, a feature code for nested tables, and nullability. It travels inside DBInfoDO's col_list,
 * parceled through CREATOR.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 数据字段
 *
 */
public class DataFieldDO implements Parcelable, Serializable {
    /**
     * 服务端字段名
     */
    public String col_name;

    /**
     * 本地存储字段名，如果没有此字段则使用服务端字段名
     */
    public String col_map_rule;

    /**
     * 类型：1：INTEGER 2：REAL 3：TEXT，没有此字段则使用服务端数据类型
     */
    public String col_type;

    /**
     * 默认值，会使用服务端数据类型转化
     */
    public String default_value;
    /**
     * 0 or null: 无新的表（集合）
     * 1：同步表JSON格式的类型；
     * 2：存子关联表JSONArr格式的类型
     */
    public String feature;

    /**
     * 是否可以为空
     */
    public Boolean is_nullable;

    public DataFieldDO() {
    }

    /**
     * Reads the five strings in the order writeToParcel emits them: col_name, col_map_rule,
     * col_type, default_value, feature. A change to the parceled fields must be made on both sides
     * at the same position.
     */
    protected DataFieldDO(Parcel in) {
        col_name = in.readString();
        col_map_rule = in.readString();
        col_type = in.readString();
        default_value = in.readString();
        feature = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives null back for it, so unset columns
        // survive the round trip as null.
        dest.writeString(col_name);
        dest.writeString(col_map_rule);
        dest.writeString(col_type);
        dest.writeString(default_value);
        dest.writeString(feature);
    }

    public static final Creator<DataFieldDO> CREATOR = new Creator<DataFieldDO>() {
        @Override
        public DataFieldDO createFromParcel(Parcel in) {
            return new DataFieldDO(in);
        }

        @Override
        public DataFieldDO[] newArray(int size) {
            return new DataFieldDO[size];
        }
    };
}
