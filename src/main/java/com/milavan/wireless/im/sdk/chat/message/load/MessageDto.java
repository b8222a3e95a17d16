/*
 * Raw message record from the message-load API, with public snake_case fields.
 * MsgLoadResponse.getMessages copies most of them into Message objects; cancel, deleted and read
 * are not copied.
 */
package com.milavan.wireless.im.sdk.chat.message.load;

import java.util.Date;

public class MessageDto {
    public boolean cancel;
    public boolean deleted;
    public Date gmt_create;
    public String msg_content;
    public String msg_ext_content;
    public long msg_id;
    public boolean msg_sender;
    public int msg_status;
    public String msg_type;
    public String msg_unique_key;
    public Boolean read;
    public int send_strategy;
    public String sender_nick;
    public long sender_id;
    public long session_id;
    public long user_id;
}
