/*
 * Parameters of an RPC call: topic, group, data string and user id.
 */
package com.milavan.wireless.cdss.protocol.request;

import java.io.Serializable;

public class RpcRequestParameter implements Serializable {

    public String topic;

    public String group;

    public String data;

    public String user_id;
}
