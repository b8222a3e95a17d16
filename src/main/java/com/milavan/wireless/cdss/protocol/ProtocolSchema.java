/*
 * Constants of the csp protocol. These are the name and version written into every outgoing
 * envelope, the request_type codes ProtocolBuilder writes, the response_type codes, and the
 * command_type codes. REQUEST_TYPE_RRPC is the only code ProtocolParser compares against.
 */
package com.milavan.wireless.cdss.protocol;

public interface ProtocolSchema {

    /**
     * 协议名称
     */
    String PROTOCOL = "csp";

    /**
     * 协议版本
     */
    String PROTOCOL_VERSION = "1.0";

    /**
     * 请求类型
     */
    // 订阅
    int REQUEST_TYPE_init = 1;

    // 同步数据
    int REQUEST_TYPE_sync = 2;

    // 仅同步序列
    int REQUEST_TYPE_sync_sequence = 3;

    //数据回传
    int REQUEST_TYPE_UPWARD = 4;

    //数据上传
    int REQUEST_TYPE_UPLOAD = 5;

    /**
     * Unsubscribe, used by buildUninitRequest.
     */
    int REQUEST_TYPE_uninit = 6;

    int REQUEST_TYPE_RPC = 7;

    int REQUEST_TYPE_RRPC = 8;

    /**
     * 响应类型
     */
    // 序列
    int RESPONSE_TYPE_sequence = 1;

    // 数据
    int RESPONSE_TYPE_data = 2;

    //普通请求响应
    int RESPONSE_TYPE_request_response = 3;

    int RESPONSE_TYPE_RPC = 4;

    /**
     * Written by buildRrpcResponse as the response_type.
     */
    int RESPONSE_TYPE_RRPC = 5;

    /**
     * 导流指令类型
     */
    int COMMAND_TYPE_update = 1;

    int COMMAND_TYPE_reinit = 2;
}
