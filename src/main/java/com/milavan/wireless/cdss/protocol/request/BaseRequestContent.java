package com.milavan.wireless.cdss.protocol.request;

import java.io.Serializable;

/**
 * Map类型
 * "content": {
 * "request_type"：1,
 * "request_id"："32efc1ab-04cf-4048-8393-c10431e5c0f3"
 * "request_parameter"：{
 * "schema_data_info"：[
 * <p>
 * ]
 * }
 * }
 */
public class BaseRequestContent<T> implements Serializable {
}
