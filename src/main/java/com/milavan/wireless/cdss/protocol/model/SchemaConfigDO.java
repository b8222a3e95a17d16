/*
 * Holds the schema setup for one topic: version, table definitions as a DBInfoDO list, a success
 * flag, and a store type that chooses whether a local database is built. It is Parcelable, nesting
 * DBInfoDO and, through it, DataFieldDO and SubTableInfoDO, and also Serializable. The getters and
 * setters give bean-style access to the same public fields.
 */
package com.milavan.wireless.cdss.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 组件化项目启动时，初始化schema配置Command模型
 *
 */
public class SchemaConfigDO implements Parcelable, Serializable {

    /**
     * 未初始化初始
     */
    public static int STORE_TYPE_NOT_INIT = -1;

    /**
     * 需要创建db
     */
    public static int DB_STORE = 1;

    /**
     * 不需要创建db
     */
    public static int NO_STORE = 2;

    /**
     * 主数据主题
     */
    public String topic;

    /**
     * schema 版本
     */
    public String version;

    /**
     * db创建信息
     */
    public List<DBInfoDO> dbInfoList;

    /**
     * 初始化是否需要同步全量数据
     */
    public boolean success;

    /**
     * 是否需要创建db
     */
    public int storeType;

    public SchemaConfigDO() {
    }

    /**
     * Read order mirrors writeToParcel: topic, version, table list, success byte, store type int.
     * storeType is meant to be one of the class values -1, 1 or 2, but nothing here checks it.
     */
    protected SchemaConfigDO(Parcel in) {
        topic = in.readString();
        version = in.readString();
        dbInfoList = in.createTypedArrayList(DBInfoDO.CREATOR);
        success = in.readByte() != 0;
        storeType = in.readInt();
    }

    public static final Creator<SchemaConfigDO> CREATOR = new Creator<SchemaConfigDO>() {
        @Override
        public SchemaConfigDO createFromParcel(Parcel in) {
            return new SchemaConfigDO(in);
        }

        @Override
        public SchemaConfigDO[] newArray(int size) {
            return new SchemaConfigDO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DBInfoDO> getDbInfoList() {
        return dbInfoList;
    }

    public int getStoreType() {
        return storeType;
    }

    public String getTopic() {
        return topic;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True only when success is set and a table list is present. For example, success true with
     * dbInfoList null gives false, while an empty list still gives true, since only null is
     * tested.
     */
    public boolean isNeedSyncData() {
        return this.success && this.dbInfoList != null;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDbInfoList(List<DBInfoDO> dbInfoList) {
        this.dbInfoList = dbInfoList;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(version);
        dest.writeTypedList(dbInfoList);
        // success travels as a single byte, 1 or 0, matching the readByte() != 0 test in the
        // constructor.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(storeType);
    }
}
