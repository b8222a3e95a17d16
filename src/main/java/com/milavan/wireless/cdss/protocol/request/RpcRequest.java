/*
 * Binds the request envelope to a RequestContent carrying an RpcRequestParameter.
 */
package com.milavan.wireless.cdss.protocol.request;

public class RpcRequest extends BaseRequest<RequestContent<RpcRequestParameter>> {
}
