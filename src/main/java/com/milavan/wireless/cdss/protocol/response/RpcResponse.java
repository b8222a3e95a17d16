/*
 * Server message whose content carries an RpcEntity.
 */
package com.milavan.wireless.cdss.protocol.response;

public class RpcResponse extends BaseData<RpcEntity> {

}
