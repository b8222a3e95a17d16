/*
 * Parameters of an RRPC call: feature, topic, data string and user id.
 */
package com.milavan.wireless.cdss.protocol.request;

import java.io.Serializable;

public class RrpcRequestParameter implements Serializable {

    public String feature;

    public String topic;

    public String data;

    public String user_id;


}
