/*
 * Body of an RPC reply: user and device ids, success flag, error code and message, and a data
 * string.
 */
package com.milavan.wireless.cdss.protocol.response;

import java.io.Serializable;

public class RpcEntity implements Serializable {
    public String user_id;
    public String device_id;
    public boolean is_success;
    public String error_code;
    public String error_msg;
    public String data;
}
