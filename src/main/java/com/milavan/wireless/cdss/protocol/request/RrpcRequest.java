/*
 * Binds the request envelope to a RequestContent carrying an RrpcRequestParameter.
 */
package com.milavan.wireless.cdss.protocol.request;

public class RrpcRequest extends BaseRequest<RequestContent<RrpcRequestParameter>> {


}
