package com.milavan.wireless.cdss.protocol.response;

import java.io.Serializable;

/**
 * Map类型
 * "content": {
 * "response_type": 1,
 * "response_content": {
 * "device_id": "",
 * "user_id": ""
 * }
 */
public class ResponseContent<T> implements Serializable {

    /**
     * 1注册 2指令 3 数据
     */
    public int request_type;

    /**
     * response_content is typed by T, which the BaseData subclass chooses.
     */
    public int response_type;

    public String requestId;

    public T response_content;

}
