/*
 * Server message whose content carries an RrpcResponseContent.
 */
package com.milavan.wireless.cdss.protocol.response;

public class RrpcResponse extends BaseData<RrpcResponseContent> {
}
