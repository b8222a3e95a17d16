/*
 * Turns CDSS downward-sync rows into IM data. Each update is routed by topic. Message-topic rows
 * become Message objects, and conversation-topic rows become Conversation objects or conversation
 * ids to delete. Row payloads are JSON strings parsed with fastjson. Each update is split into
 * received and deleted lists, which go to handlers fetched from suppliers; the received list is
 * handed over before the deleted one. Sync-finish and clear-data commands are only logged.
 */
package com.milavan.wireless.im.module.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 把Dorado下行的数据行转换为消息和会话，交给对应的处理器
 */
public class DoradoReceiverImpl implements DownwardSync.CallBack {

    private static final String TAG = "IM_DORADO_RECEIVER";

    /**
     * Each handler and the logger are fetched from their suppliers only when a batch or log call
     * needs them.
     */
    private final Supplier<MessageReceiveHandler> messageReceiveHandler;
    private final Supplier<ConversationReceiveHandler> conversationReceiveHandler;
    private final Supplier<MessageDeleteHandler> messageDeleteHandler;
    private final Supplier<ConversationDeleteHandler> conversationDeleteHandler;
    private final Supplier<L> log;

    public DoradoReceiverImpl(Supplier<MessageReceiveHandler> messageReceiveHandler,
                              Supplier<ConversationReceiveHandler> conversationReceiveHandler,
                              Supplier<MessageDeleteHandler> messageDeleteHandler,
                              Supplier<ConversationDeleteHandler> conversationDeleteHandler,
                              Supplier<L> log) {
        this.messageReceiveHandler = messageReceiveHandler;
        this.conversationReceiveHandler = conversationReceiveHandler;
        this.messageDeleteHandler = messageDeleteHandler;
        this.conversationDeleteHandler = conversationDeleteHandler;
        this.log = log;
    }

    @Override
    public void onDataUpdate(List<UpdateInfoDO> results) {
        // A null result list is ignored.
        if (results == null) {
            return;
        }
        for (UpdateInfoDO updateInfo : results) {
            // Errors are caught per update, so a bad payload in one update does not stop the
            // updates after it.
            try {
                // Updates for any other topic are skipped without logging.
                if (DoradoChannelModule.TOPIC_MESSAGE.equals(updateInfo.topic)) {
                    handleMessages(updateInfo.childList);
                } else if (DoradoChannelModule.TOPIC_CONVERSATION.equals(updateInfo.topic)) {
                    handleConversations(updateInfo.childList);
                }
            } catch (Throwable e) {
                log.get().e(TAG, "handle data of topic " + updateInfo.topic + " fail", e);
            }
        }
    }

    @Override
    public void onDataSyncFinish(String topic) {
        log.get().i(TAG, "data sync finish, topic " + topic);
    }

    @Override
    public boolean onClearDataCommand(String topic) {
        log.get().i(TAG, "clear data command, topic " + topic);
        // Only logs and returns true; no local data is cleared here.
        return true;
    }

    private static JSONObject parse(DataRowDO row) {
        // Null or empty data gives null, and the caller skips that row. Malformed JSON throws, and
        // the catch in onDataUpdate then drops the whole update, including rows already converted.
        return TextUtils.isEmpty(row.data) ? null : JSON.parseObject(row.data);
    }

    private static Date getDate(JSONObject json, String key) {
        // getLong returns null for a missing key, which becomes a null Date rather than a Date at
        // epoch 0.
        Long time = json.getLong(key);
        return time == null ? null : new Date(time);
    }

    private void handleMessages(List<DataRowDO> rows) {
        List<Message> received = new ArrayList<>();
        List<Message> deleted = new ArrayList<>();
        // Read once per update. A message counts as ours when its sender_id equals this value.
        long currentUserId = IMServiceEngine.getInstance().currentUserId();
        for (DataRowDO row : rows) {
            JSONObject json = parse(row);
            if (json == null) {
                continue;
            }
            Message message = new Message();
            // getLongValue and getIntValue give 0 for missing keys. A row without msg_id therefore
            // gets id 0, which the receive handler treats as having no server id.
            message.setMsgId(json.getLongValue("msg_id"));
            message.setLocalUniqueKey(json.getString("msg_unique_key"));
            message.setMsgType(MessageType.construct(json.getString("msg_type")));
            message.setContent(json.getString("msg_content"));
            message.setExtend(json.getString("msg_ext_content"));
            message.setGmtCreate(getDate(json, "gmt_create"));
            message.setSessionId(json.getLongValue("session_id"));
            message.setAuthorUserId(json.getLongValue("sender_id"));
            message.setReceiverUserId(json.getLongValue("user_id"));
            message.setSendStrategy(json.getIntValue("send_strategy"));
            message.setMsgSender(message.getAuthorUserId() == currentUserId);
            // Every synced message is set to be displayed.
            message.setMsgDisplayType(MsgDisplayType.DISPLAY);
            // The author Contact carries only the sender id and nick taken from the row.
            Contact author = new Contact();
            author.setUserId(message.getAuthorUserId());
            author.setUserNick(json.getString("sender_nick"));
            message.setAuthor(author);
            // cancel takes precedence over deleted, which takes precedence over msg_status.
            // Example: cancel=true and deleted=true gives REVOKE.
            if (json.getBooleanValue("cancel")) {
                message.setStatus(MessageStatus.REVOKE);
            } else if (json.getBooleanValue("deleted")) {
                message.setStatus(MessageStatus.DELETE);
            } else {
                message.setStatus(MessageStatus.construct(json.getIntValue("msg_status")));
            }
            // The row's sync method, not the status, chooses the list. A DELETE row goes to the
            // delete handler even with a normal status. A non-DELETE row with cancel=true goes to
            // the receive handler, which removes it if it is stored.
            if (row.method == DataSyncMethod.DELETE.getMethod()) {
                deleted.add(message);
            } else {
                received.add(message);
            }
        }
        // Received messages are dispatched before deletions for the same update.
        if (!received.isEmpty()) {
            messageReceiveHandler.get().receive(received);
        }
        if (!deleted.isEmpty()) {
            messageDeleteHandler.get().delete(deleted);
        }
    }

    private void handleConversations(List<DataRowDO> rows) {
        List<Conversation> received = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (DataRowDO row : rows) {
            // Delete rows are identified by uuid alone and never parsed, and delete rows without a
            // uuid are dropped.
            if (row.method == DataSyncMethod.DELETE.getMethod()) {
                if (!TextUtils.isEmpty(row.uuid)) {
                    deleted.add(row.uuid);
                }
                continue;
            }
            JSONObject json = parse(row);
            if (json == null) {
                continue;
            }
            Conversation conversation = new Conversation();
            String id = json.getString("session_id");
            // Falls back to the row uuid when session_id is missing or empty. If both are empty,
            // the check below skips the conversation.
            conversation.setConversationId(TextUtils.isEmpty(id) ? row.uuid : id);
            conversation.setConversationType(json.getString("session_type"));
            conversation.setTitle(json.getString("title"));
            conversation.setSummary(json.getString("summary"));
            conversation.setSessionIcon(json.getString("icon"));
            conversation.setLink(json.getString("link"));
            // Missing counts and flags default to 0 and false.
            conversation.setUnReadCount(json.getIntValue("un_read_cnt"));
            conversation.setIsTop(json.getBooleanValue("top"));
            conversation.setIsMute(json.getBooleanValue("mute"));
            conversation.setGmtModified(getDate(json, "gmt_modified"));
            conversation.setShowTime(getDate(json, "last_msg_time"));
            if (!TextUtils.isEmpty(conversation.getConversationId())) {
                received.add(conversation);
            }
        }
        if (!received.isEmpty()) {
            conversationReceiveHandler.get().receive(received);
        }
        if (!deleted.isEmpty()) {
            conversationDeleteHandler.get().delete(deleted);
        }
    }
}
