/*
 * Message-load response: the raw MessageDto list plus next_index and end, exposed through getters.
 * getMessages builds new Message objects from the raw list on every call, so changes made to the
 * returned messages never reach message_list. TopMessageLoadRPC forwards only the converted list,
 * so next_index and end are not passed on.
 */
package com.milavan.wireless.im.sdk.chat.message.load;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class MsgLoadResponse {
    private List<MessageDto> message_list;
    private long next_index;
    private boolean end;

    public List<MessageDto> getMessage_list() {
        return message_list;
    }

    /**
     * user_id becomes the receiver user id. sender_id is used twice, as the author user id and in
     * the author Contact together with sender_nick. Status and type go through
     * MessageStatus.construct and MessageType.construct. For example, a DTO with sender_id 7 and
     * sender_nick "n1" yields a Message whose author Contact has userId 7 and nick "n1".
     */
    public List<Message> getMessages() {
        return Queryable.each(message_list, new Func<MessageDto, Message>() {
            @Override
            public Message map(MessageDto input) {
                Message msg = new Message();
                msg.setGmtCreate(input.gmt_create);
                msg.setContent(input.msg_content);
                msg.setExtend(input.msg_ext_content);
                msg.setMsgId(input.msg_id);
                msg.setMsgSender(input.msg_sender);
                msg.setStatus(MessageStatus.construct(input.msg_status));
                msg.setMsgType(MessageType.construct(input.msg_type));
                msg.setLocalUniqueKey(input.msg_unique_key);
                msg.setAuthorUserId(input.sender_id);
                msg.setSessionId(input.session_id);
                msg.setReceiverUserId(input.user_id);
                msg.setSendStrategy(input.send_strategy);

                Contact author = new Contact();
                author.setUserId(input.sender_id);
                author.setUserNick(input.sender_nick);
                msg.setAuthor(author);
                return msg;
            }
        });
    }

    public long getNext_index() {
        return next_index;
    }

    public boolean isEnd() {
        return end;
    }


    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setMessage_list(List<MessageDto> message_list) {
        this.message_list = message_list;
    }

    public void setNext_index(long next_index) {
        this.next_index = next_index;
    }
}
