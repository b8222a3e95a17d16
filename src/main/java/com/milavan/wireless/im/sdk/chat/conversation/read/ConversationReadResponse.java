/*
 * Empty on purpose: TopConversationReadRPC attaches no result handler, so no response field is
 * ever read.
 */
package com.milavan.wireless.im.sdk.chat.conversation.read;

public class ConversationReadResponse {
}
