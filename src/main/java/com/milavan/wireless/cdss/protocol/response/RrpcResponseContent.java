/*
 * Body of an RRPC reply: user and device ids, success flag, error code and message, and a data
 * string.
 */
package com.milavan.wireless.cdss.protocol.response;

import java.io.Serializable;

public class RrpcResponseContent implements Serializable {

    public String user_id;
    public String device_id;
    public boolean is_success;
    public String error_code;
    public String error_message;
    public String data;

}
