/*
 * Builds the send-message API parameters from a Message. The constructor copies its key, content,
 * type text, user ids, session id, send strategy and ext. It marks the request as a retry after a
 * failed send and resolves a receiver mobile number, first from the receiver Contact, then from a
 * "mobile" key inside the ext JSON. session_code is not set by the constructor and stays null
 * unless setSession_code is called.
 */
package com.milavan.wireless.im.sdk.chat.message.send;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.sdk.support.ApiBaseParam;

public class SendRequest extends ApiBaseParam<SendResponse> {

    // 消息客户端唯一id
    private String client_unique_key;
    // 消息内容
    private String content;
    // 消息类型
    private String type;
    // 消息接受者ID
    private long receiver_id;
    // 消息发送者ID
    private long sender_id;
    private long sess_id;

    private int send_strategy = 2;

    private String session_code;

    private boolean retry;

    private String ext;

    private String receiver_mobile;

    public SendRequest(Message message) {

        // The local key travels with the request; TopMessageSendRPC later writes the key from
        // SendResponse back onto the Message.
        this.client_unique_key = message.getLocalUniqueKey();
        this.content = message.getContent();
        this.type = message.getMsgType().getText();
        this.receiver_id = message.getReceiverUserId();
        this.sender_id = message.getAuthorUserId();
        this.sess_id = message.getSessionId();
        this.send_strategy = message.getSendStrategy();

        // retry is true only when the status is SEND_FAILED, so resending a failed message is
        // flagged while a first send is not.
        this.retry = (message.getStatus() == MessageStatus.SEND_FAILED);
        this.ext = message.getExtend();

        Contact receiver = message.getReceiver();
        // TextUtils.isEmpty treats null and "" alike, so a missing receiver or an empty mobile
        // leaves receiver_mobile null for the ext fallback below.
        if(receiver != null && !TextUtils.isEmpty(receiver.getMobile())) {
            receiver_mobile = receiver.getMobile();
        }

        // 如果聊天内容带有收货人的手机号
        if(!TextUtils.isEmpty(ext) && TextUtils.isEmpty(receiver_mobile)) {
            // Reached only when ext is non-empty and no receiver mobile was found; ext must parse
            // as a JSON object, and a fastjson parse failure propagates out of the constructor.
            JSONObject object = JSON.parseObject(ext);
            if (object.containsKey("mobile")) {
                // getString returns the value's string form, so {"mobile":123} gives "123", while
                // a present key with a null value leaves receiver_mobile null.
                receiver_mobile = object.getString("mobile");
            }
        }
    }






    public String getClient_unique_key() {
        return client_unique_key;
    }

    public String getContent() {
        return content;
    }

    public String getExt() {
        return ext;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public int getSend_strategy() {
        return send_strategy;
    }

    public long getSender_id() {
        return sender_id;
    }

    public long getSess_id() {
        return sess_id;
    }

    public String getSession_code() {
        return session_code;
    }

    public String getType() {
        return type;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * @return 对应的METHOD
     */
    @Override
    public String methodName() {
        return "milavan.guoguo.im.send";
    }

    public void setClient_unique_key(String client_unique_key) {
        this.client_unique_key = client_unique_key;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setSend_strategy(int send_strategy) {
        this.send_strategy = send_strategy;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSess_id(long sess_id) {
        this.sess_id = sess_id;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
