/*
 * Declares a field-less type used only as the result type argument of ReadRequest and
 * TopMessageReadRPC.
 */
package com.milavan.wireless.im.sdk.chat.message.read;

public class ReadResponse {
}
