/*
 * Outcome of one uploaded record: local key, business uuid, success flag, error code and message.
 */
package com.milavan.wireless.cdss.protocol.response;

import java.io.Serializable;

public class UpwardRequestResponseDataRow implements Serializable {

    /**
     * 本地唯一主键
     */
    public String localId;

    /**
     * 业务ID
     */
    public String uuid;

    /**
     * 0：不成功，1：成功
     */
    public boolean isSuccess;

    /**
     * 错误码：0 服务端异常 1 参数错误
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;


    /**
     * localId is printed without quotes, unlike uuid and errorMsg.
     */
    @Override
    public String toString() {
        return "UpwardRequestResponseDataRow{" +
            "localId=" + localId +
            ", uuid='" + uuid + '\'' +
            ", isSuccess=" + isSuccess +
            ", errorCode=" + errorCode +
            ", errorMsg='" + errorMsg + '\'' +
            '}';
    }
}
