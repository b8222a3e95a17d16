package com.milavan.wireless.cdss.protocol.request;

/**
 * 指令请求的内容
 * "content": {
 * "request_type": 1,
 * "requestId":"10ce2b0c-bd86-4398-be45-b8f556e70759"
 * "request_parameter": {
 * "command_type": 1001
 * }
 * }
 */
public class CommandContent extends BaseRequestContent {

}
